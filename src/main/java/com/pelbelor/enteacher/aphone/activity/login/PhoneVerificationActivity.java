/*
 * Lets the user enter a phone number, request an SMS code and submit that code for checking, for
 * either the forget-password or the bind-phone flow chosen by the int extra passed to launch.
 * onCreate binds the views and registers with EventBus, then initData reads the type and initView
 * sets the title from it. Tapping the code label sends request 17 and starts a 60-second countdown
 * on a worker thread, which posts label updates back through a Handler. Tapping finish sends
 * request 18, and onResult then either posts a LoginEvent or passes the returned entity to
 * BindPasswordActivity. An UpdatePasswordEvent closes the screen.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.MessageValidateEntity;
import com.pelbelor.enteacher.aphone.eventbus.LoginEvent;
import com.pelbelor.enteacher.aphone.eventbus.UpdatePasswordEvent;
import com.pelbelor.enteacher.aphone.ui.IntegrateEditText;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestListener;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

public  class PhoneVerificationActivity extends BaseToolBarActivity implements RequestListener{

    /**
     * These values travel as the EXTRA_TYPE int and are passed unchanged into both requests;
     * initView sets a title only for these two.
     */
    public static final int FORGET_PASSWORD_TYPE = 2;
    public static final int BIND_PHONE_TYPE = 6;
    public static final String EXTRA_TYPE = "type";

    @BindView(R.id.et_phone)
    IntegrateEditText mEtPhoneNumber;
    @BindView(R.id.et_ver_code)
    IntegrateEditText mEtVerCode;
    @BindView(R.id.tv_ver_code)
    TextView mTvVerCode;
    @BindView(R.id.btn_finish)
    Button mBtnFinish;

    /**
     * Read once in initData; -1 means no type was supplied.
     */
    private int mType;
    /**
     * volatile because the countdown thread reads it in its loop while the UI thread clears it in
     * onDestroy; the thread also clears it itself when the count reaches zero.
     */
    private volatile boolean mCounting;
    /**
     * Written by the countdown thread and read inside Runnables that run later on the UI thread.
     */
    private int mCountdown;

    /**
     * Callers must pass the flow type here; starting the activity without the extra makes initData
     * finish it.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, PhoneVerificationActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Disables the label so it cannot be tapped again until the count ends. Trace: the label first
     * shows 60s, each tick of about one second decrements before posting, so 59 down to 1 are
     * shown, and at 0 the label is re-enabled and the loop stops.
     */
    private void startCountdown() {
        mCountdown = 60;
        mCounting = true;
        mTvVerCode.setEnabled(false);
        mTvVerCode.setText("重新发送(" + mCountdown + "s)");
        // Created on the calling UI thread, so posted Runnables run on that thread's looper, where
        // the views may be touched.
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                while(mCounting) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The decrement comes after the sleep, so the first posted value is 59.
                    mCountdown--;
                    if(mCountdown>0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Guards against the field having been nulled, as the binding's
                                // unbind does, before the queued Runnable runs.
                                if (mTvVerCode != null) {
                                    mTvVerCode.setText("重新发送(" + mCountdown + "s)");
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mTvVerCode != null) {
                                    mTvVerCode.setEnabled(true);
                                    mTvVerCode.setText("重新发送");
                                }
                            }
                        });
                        // Set after the final post so the loop ends and no further ticks are
                        // posted.
                        mCounting = false;
                    }
                }
            }
        }.start();
    }


    @Override
    public void initData() {
        if (getIntent() != null) {
            // finish() only schedules closing, so initView still runs afterwards with -1 and sets
            // no title.
            mType = getIntent().getIntExtra(EXTRA_TYPE, -1);
            if (mType == -1) {
                ToastUtils.showTextToast("数据错误，请重试");
                finish();
            }
        }
    }

    @Override
    public void onFailed(Request request, String message) {
        // Hides the progress dialog shown by request 18.
        hideProgressDialog();
        ToastUtils.showTextToast(message);

    }

    @Override
    public void onResult(Request request, AbsResult root) {
        // A false result shows the server message instead; on success only codes 17 and 18 are
        // handled.
        if (root.getR()) {
            final int rCode = request.getRequestCode();
            switch (rCode) {
                case 17: // verification code sent
                    ToastUtils.showTextToast("短信发送成功，请查收");
                    break;
                case 18: // verification code checked
                    MessageValidateEntity messageValidateEntity = (MessageValidateEntity) root.getT();
                    if (messageValidateEntity != null) {
                        // Only the bind-phone flow for an account that already has a password
                        // posts a LoginEvent with the entered number; every other case goes on to
                        // set a password, with the phone copied onto the entity.
                        if (messageValidateEntity.has_password == 1 && mType == BIND_PHONE_TYPE ) {
                            EventBus.getDefault().post(new LoginEvent(mEtPhoneNumber.getText().toString()));
                        } else {
                            messageValidateEntity.phone = mEtPhoneNumber.getText().toString();
                            BindPasswordActivity.start(PhoneVerificationActivity.this, messageValidateEntity,mType);
                        }
                        finish();
                    } else {
                        // A true result with a null payload keeps the screen open, so the dialog
                        // is hidden here.
                        hideProgressDialog();
                        ToastUtils.showTextToast("数据错误，请重试");
                    }
                    break;
            }
        } else {
            hideProgressDialog();
            ToastUtils.showTextToast(root.getMsg());
        }
    }

    @Override
    public void initView() {
        // Titles exist only for the two declared types; any other value leaves the title unset.
        switch (mType) {
            case FORGET_PASSWORD_TYPE:
                setTitleText("忘记密码");
                break;
            case BIND_PHONE_TYPE:
                setTitleText("绑定手机号");
                break;
        }
    }

    public void sendVerifyCode(){
        sendRequest(RequestFactory.create(17,mEtPhoneNumber.getText().toString(),mType,false,""),this);
        // The countdown starts at once, without waiting for the response, so the label stays
        // locked for 60 seconds whatever the send returns.
        startCountdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        ButterKnife.bind(this);
        // Unregistered in onDestroy, so the subscriber is live for the activity's lifetime.
        EventBus.getDefault().register(this);
        initDefaultToolbar();
        // Must run before initView, because the title depends on mType.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Lets the countdown thread exit at its next loop check, after at most one more sleep.
        mCounting = false;
        super.onDestroy();
    }

    @Subscribe
    public void onUpdatePasswordEvent(UpdatePasswordEvent event) {
        // Finishes on any non-null event, whatever its content.
        if (event != null) {
            finish();
        }
    }

    @OnClick({R.id.tv_ver_code,R.id.btn_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ver_code:
                // The number is checked first for both views: if it is empty or fails
                // DensityUtils.isMobileNumber, a toast is shown and nothing is sent.
                if(TextUtils.isEmpty(mEtPhoneNumber.getText().toString()) || !DensityUtils.isMobileNumber(mEtPhoneNumber.getText().toString())){
                    showToast(getResources().getString(R.string.check_phone_number));
                }else{
                    sendVerifyCode();
                }
                break;
            case R.id.btn_finish:
                if(TextUtils.isEmpty(mEtPhoneNumber.getText().toString()) || !DensityUtils.isMobileNumber(mEtPhoneNumber.getText().toString())){
                    showToast(getResources().getString(R.string.check_phone_number));
                }else if(mEtVerCode.getText().toString().isEmpty()){
                    showToast(getResources().getString(R.string.enter_ver_code));
                }else{
                    // Uses the progress variant; onResult and onFailed hide the dialog on the
                    // paths that keep the screen open.
                    sendRequestWithProgress(RequestFactory.create(18,mEtPhoneNumber.getText().toString(),mEtVerCode.getText().toString(),mType,"",""),this);
                }
                break;
        }
    }

}
