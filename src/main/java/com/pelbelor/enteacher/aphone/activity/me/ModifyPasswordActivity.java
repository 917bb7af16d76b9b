/*
 * Lets a signed-in user change their password: two masked fields, each with a show-password
 * checkbox, feed length flags that enable the confirm button, and a startup query decides whether
 * the old-password row is shown at all. Tapping confirm checks the new password with
 * AccountValidator, shows a progress dialog and sends the change request with this activity as the
 * callback. On a server-approved result the session is torn down and the login screen opens; on
 * failure both fields are cleared and the message is shown. onCreate must bind the views before
 * initView and initData run, since both touch them.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.LoginActivity;
import com.pelbelor.enteacher.aphone.activity.login.LoginFindPwdActivity;
import com.pelbelor.enteacher.aphone.eventbus.EventWithData;
import com.pelbelor.enteacher.aphone.download.DownloadTask;
import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.poc.v1.HasPasswordRequest;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.AccountValidator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.UrlConfig;

public class ModifyPasswordActivity extends BaseToolBarActivity implements View.OnFocusChangeListener, RequestCallback2 {
    /**
     * Dividers under each field; onFocusChange swaps their background to mark which field has
     * focus.
     */
    @BindView(R.id.v_old_divideLine)
    View mVOldDivideLine;
    @BindView(R.id.v_new_divideLine)
    View mVNewDivideLine;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.et_old_pwd)
    ClearEditText mEtOldPwd;
    @BindView(R.id.et_new_pwd)
    ClearEditText mEtNewPwd;
    @BindView(R.id.cb_old_pwd)
    CheckBox mCbOldPwd;
    @BindView(R.id.cb_new_pwd)
    CheckBox mCbNewPwd;
    /**
     * The old-password row and a notice shown in its place; initData switches between them based
     * on the server flag.
     */
    @BindView(R.id.ll_oldpwd)
    LinearLayout ll_oldpwd;
    @BindView(R.id.tv_nooldpwd)
    TextView tv_nooldpwd;

    @Override
    public void initView() {
        setTitleText("密码修改");
        // Both fields share this activity as focus listener, and onFocusChange tells them apart by
        // view id.
        mEtOldPwd.setOnFocusChangeListener(this);
        mEtNewPwd.setOnFocusChangeListener(this);
        mEtOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts the raw text, spaces included, while the confirm handler trims
                // before sending; for example "12345 " counts as 6 here but is sent as "12345".
                int length = s.toString().length();
                // Six characters is the threshold in production: five typed characters keep the
                // button disabled while the old password is required.
                oldPwdLengthValid = length >= 6;
                // the old password length is only checked in environment 1
                if (UrlConfig.environment != UrlConfig.ENV_PRODUCTION){
                    oldPwdLengthValid = true;
                }
                updateConfirmButton();
            }
        });
        mEtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Eight characters enable the button; the fuller rule check runs only on confirm
                // through AccountValidator.
                newPwdLengthValid = length >= 8;
                updateConfirmButton();
            }
        });
        // Runs once with both flags false, so the button starts grey and unclickable.
        updateConfirmButton();
    }

    /**
     * Written by the two text watchers and read by updateConfirmButton; both start false because
     * the fields start empty.
     */
    private boolean oldPwdLengthValid = false;
    private boolean newPwdLengthValid = false;

    /**
     * Starts true, so until the server answers, or if the query fails, the old password counts as
     * required and its row stays visible.
     */
    private boolean oldPwdRequired=true;

    @Override
    public void initData() {
        // Asks whether the account already has a password on an IO thread and applies the answer
        // on the main thread, where views may be touched.
        RequestManager.observe(new HasPasswordRequest().hasPassword()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AbsResult>() {
                    @Override
                    public void accept(AbsResult absResult) throws Exception {
                        // A result with getR() false leaves the default layout untouched.
                        if(absResult.getR()){
                            // The payload is cast to Integer; any value other than 1 hides the
                            // old-password row.
                            int flag=(Integer)absResult.getT();
                            if(flag==1){// 1: the old password must be entered
                                oldPwdRequired=true;
                                ll_oldpwd.setVisibility(View.VISIBLE);
                                tv_nooldpwd.setVisibility(View.GONE);
                            }else{
                                oldPwdRequired=false;
                                // INVISIBLE rather than GONE keeps the row's space reserved in the
                                // layout.
                                ll_oldpwd.setVisibility(View.INVISIBLE);
                                tv_nooldpwd.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // keep the default layout that asks for the old password
                    }
                });
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        mEtOldPwd.setText("");
        mEtNewPwd.setText("");
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // getR() false means the server rejected the change; the fields are kept so the user can
        // correct them, and the server's message is shown.
        if (result.getR()) {
            mEtOldPwd.setText("");
            mEtNewPwd.setText("");
            ToastUtils.showTextToast("修改成功");
            finishAfterPasswordChange();
        } else {
            ToastUtils.showTextToast(result.getMsg());
        }
        // Reached on both branches, so the dialog opened by the confirm tap always closes.
        hideProgressDialog();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        ToastUtils.showTextToast("保存");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Launches LoginFindPwdActivity with the isChange extra set to true, not this class.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginFindPwdActivity.class);
        intent.putExtra("isChange", true);
        context.startActivity(intent);
    }

    @OnClick({R.id.cb_old_pwd, R.id.cb_new_pwd, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_old_pwd:
                CheckBox boxOld = (CheckBox) view;
                // The checkbox has already toggled when the click arrives, so isChecked() is its
                // new state.
                setPasswordVisible(mEtOldPwd, boxOld.isChecked());
                break;
            case R.id.cb_new_pwd:
                CheckBox boxNew = (CheckBox) view;
                setPasswordVisible(mEtNewPwd, boxNew.isChecked());
                break;
            case R.id.btn_confirm:
                // Both values are trimmed before sending; when the old-password row is hidden,
                // oldPwd is whatever the hidden field holds, normally empty.
                String oldPwd = mEtOldPwd.getText().toString().trim();
                String newPwd = mEtNewPwd.getText().toString().trim();

                // Only the new password is rule-checked here; the old one is left to the server.
                if (!AccountValidator.isValidPassword(newPwd)) {
                    ToastUtils.showTextToast(AccountValidator.getPasswordRuleMessage());
                    return;
                }

                showProgressDialog();
                // The reply arrives in onSuccess or onFailure because this activity is passed as
                // the RequestCallback2.
                sendRequest(RequestFactory.create(23, oldPwd, newPwd), this);
                break;
            default:
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused field gets the theme gradient under it; a blurred one falls back to the gray
        // divider.
        int resId = hasFocus ? R.drawable.bg_theme_gradient_round_selected : R.drawable.divider_gray;
        switch (v.getId()) {
            case R.id.et_old_pwd:
                mVOldDivideLine.setBackgroundResource(resId);
                break;
            case R.id.et_new_pwd:
                mVNewDivideLine.setBackgroundResource(resId);
                break;
            default:
                break;
        }
    }

    private void setPasswordVisible(EditText editText, boolean visible) {
        if (visible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Logs out the messaging session, clears stored login state, releases and clears downloads,
     * opens the login screen, posts event code 2 on the default EventBus, then closes this screen,
     * so the user must sign in again.
     */
    private void finishAfterPasswordChange() {
        ToastUtils.showTextToast("修改成功，请重新登录");
        App.logoutTim();
        App.clearLoginState();
        BookDownloader.releaseAll();
        DownloadTask.clearAll();
        LoginActivity.start(this);
        EventBus.getDefault().post(new EventWithData(2));
        finish();
    }

    /**
     * Chooses clickability and look from the flags: with the old password required both lengths
     * must be valid, otherwise only the new one counts. For example, in production with 5 old and
     * 9 new characters, the button stays grey unless the server reported that no old password is
     * needed.
     */
    void updateConfirmButton() {
        if(oldPwdRequired){
            if (oldPwdLengthValid&&newPwdLengthValid) {
                mBtnConfirm.setClickable(true);
                mBtnConfirm.setBackgroundResource(R.drawable.bg_theme_gradient_round);
            } else {
                mBtnConfirm.setClickable(false);
                mBtnConfirm.setBackgroundResource(R.drawable.bg_gray_d0d0_round15);
            }
        }else{
            if (newPwdLengthValid) {
                mBtnConfirm.setClickable(true);
                mBtnConfirm.setBackgroundResource(R.drawable.bg_theme_gradient_round);
            } else {
                mBtnConfirm.setClickable(false);
                mBtnConfirm.setBackgroundResource(R.drawable.bg_gray_d0d0_round15);
            }
        }
    }
}
