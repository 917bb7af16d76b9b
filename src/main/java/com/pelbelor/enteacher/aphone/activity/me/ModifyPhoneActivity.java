/*
 * Runs the change-phone screen in two steps. First the user asks for a code for the new number
 * with request 17. At the same moment a 60-second countdown starts on a worker thread, and it
 * posts button text updates back to the main thread through a Handler. On confirm, request 18
 * sends the typed number, the code and the current user's phone. A non-empty code in its reply
 * triggers request 24, and success logs the user out. The worker thread and the main thread share
 * countdownSeconds and counting.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.LoginActivity;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.download.DownloadTask;
import com.pelbelor.enteacher.aphone.entity.MessageValidateEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventWithData;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

public class ModifyPhoneActivity extends BaseToolBarActivity implements RequestCallback2 {

    @BindView(R.id.tv_hint)TextView  mTvHint;
    @BindView(R.id.et_phone) EditText mEtPhone;
    @BindView(R.id.et_ver_code) EditText mEtVerCode;
    @BindView(R.id.btn_get_code) Button  mBtnGetCode;

    /**
     * Set to 60 by startCountdown and lowered once per second by the worker thread. The posted
     * runnables read it on the main thread.
     */
    private int    countdownSeconds;
    /**
     * Filled by both checkInput and verifyCode(), so the value sent is always the current text of
     * the code field.
     */
    private String verifyCode;
    /**
     * Trimmed number captured when a code is requested and again on confirm. Requests 18 and 24
     * both send the value captured on confirm.
     */
    private String newPhone;
    /**
     * Loop flag for the countdown thread. The thread clears it when the count reaches zero, and
     * onDestroy clears it when the screen goes away.
     */
    private volatile boolean counting;

    /**
     * Checks only for empty text, and the phone is not trimmed here. The number's format is
     * checked only on the get-code click, so confirm never runs isValidPhone.
     */
    private boolean checkInput() {
        verifyCode = mEtVerCode.getText().toString();

        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            ToastUtils.showTextToast(getString(R.string.enter_phone_number));
            return false;
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showTextToast(getString(R.string.enter_ver_code));
            return false;
        }
        return true;
    }

    /**
     * Captures the number again, so request 18 uses the field's current text even if it differs
     * from the number the code went to. The progress dialog stays up across request 18 and into
     * request 24. It is hidden in onRequestFailed, on any getR() false reply, on a missing session
     * code, or when request 24 succeeds.
     */
    private void verifyCode() {
        verifyCode = mEtVerCode.getText().toString();
        newPhone = mEtPhone.getText().toString().trim();
        showProgressDialog();
        sendRequest(RequestFactory.createRequest(18, newPhone, verifyCode, 3 ,App.getUser().phone, "", ""), this);
    }

    /**
     * Sets the label immediately with the starting count. The thread then loops while counting is
     * true. Each pass sleeps about one second and decrements before choosing a branch. From 60,
     * the first post shows 59s, and after the 60th decrement the count hits 0. That pass
     * re-enables the button, resets its text and ends the loop.
     */
    private void runCountdown() {
        mBtnGetCode.setText("重新发送("+countdownSeconds+"s)");

        // Created on the calling thread, which is the main thread via the click handler. That way
        // every posted runnable touches the button on the UI thread.
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {

                while (counting) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdownSeconds--;
                    if (countdownSeconds > 0)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read fresh and null-checked because the binding's
                                // unbind sets mBtnGetCode to null.
                                Button mBtnGetCode = ModifyPhoneActivity.this.mBtnGetCode;
                                if (mBtnGetCode != null) {
                                    mBtnGetCode.setText("重新发送(" + countdownSeconds + "s)");
                                }
                            }
                        });
                    else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Button mBtnGetCode = ModifyPhoneActivity.this.mBtnGetCode;
                                if (mBtnGetCode != null) {
                                    mBtnGetCode.setEnabled(true);
                                    mBtnGetCode.setText("重新发送");
                                }
                            }
                        });
                        // Clearing the flag here stops the loop at its next check. The final post
                        // may still run after the thread exits.
                        counting = false;
                    }
                }
            }
        }.start();
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        ToastUtils.showTextToast(msg);
    }


    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        // A false flag on any of the three requests hides the dialog and shows the server's
        // message.
        if (result.getR()) {
            switch (request.getRequestId()) {
                case 17:    // 请求验证码
                    hideProgressDialog();
                    // A result code of 3 shows the server message. The countdown already runs from
                    // sendVerifyCode.
                    if (result.getCode() == 3)
                        showToast(result.getMsg());
                    else {
                        ToastUtils.showTextToast("验证码发送成功，请注意查收");
                    }
                    break;
                case 18:    //验证，变更手机号
                    // Request 18's reply carries a code that request 24 needs. A null entity or an
                    // empty code ends the flow with a toast.
                    final MessageValidateEntity validateEntity = (MessageValidateEntity) result.getT();
                    if( validateEntity != null && !TextUtils.isEmpty(validateEntity.code)) {
                        // The dialog is left showing because request 24 is still pending.
                        sendRequest(RequestFactory.createRequest(24, newPhone, validateEntity.code),this );

                    } else {
                        hideProgressDialog();
                        ToastUtils.showTextToast("获取操作会话码失败，请重试");
                    }
                    break;
                case 24:
                    hideProgressDialog();
                    onModifySuccess();
                    break;
            }
        } else {
            hideProgressDialog();
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    /**
     * The session, login state and downloads are cleared before LoginActivity starts. It then
     * posts an EventWithData carrying 2 and closes this screen.
     */
    private void onModifySuccess() {
        ToastUtils.showTextToast("修改成功，请重新登录");
        App.clearSessionCache();
        App.clearLoginState();
        BookDownloader.releaseAll();
        DownloadTask.clearAll();
        LoginActivity.start(this);
        EventBus.getDefault().post(new EventWithData(2));
        finish();
    }

    @Override
    public void initData() {

    }

    /**
     * The count and the flag must be set before runCountdown, which reads both. Disabling the
     * button keeps a second click from starting another thread until the count reaches 0.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        counting = true;
        mBtnGetCode.setEnabled(false);
        runCountdown();
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        newPhone = mEtPhone.getText().toString().trim();
        // The countdown starts as soon as the request is sent, not when it succeeds. A failed
        // request 17 still locks the button for 60 seconds.
        sendRequestWithProgress(RequestFactory.createRequest(17, newPhone, 3, Boolean.FALSE, ""), this);
        startCountdown();
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.modify_phone));
        showCurrentPhone();
    }

    /**
     * Fills the hint with the stored phone. When that phone is empty, the layout's own hint text
     * stays.
     */
    void showCurrentPhone() {
        String phone = UserInfoPresenter.newInstance().getPhone(this).trim();
        if (!TextUtils.isEmpty(phone)) {
            mTvHint.setText(String.format(getString(R.string.modify_phone_hint), phone));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Ends the countdown loop after its current sleep, so the thread stops posting once the
        // screen is gone.
        counting = false;
        super.onDestroy();
    }

    @OnClick({R.id.btn_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:

                // Both checks use the trimmed text, so a number padded with spaces can still pass.
                if (TextUtils.isEmpty(mEtPhone.getText().toString().trim()) || !DensityUtils.isValidPhone(mEtPhone.getText().toString().trim())) {
                    ToastUtils.showTextToast(getResources().getString(R.string.check_phone_number));

                } else {
                    //发送验证码
                    sendVerifyCode();
                }
                break;
            case R.id.btn_confirm:
                if(checkInput()) {
                    verifyCode();
                }
                break;
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyPhoneActivity.class));
    }
}
