/*
 * Final registration step: collects a real name and a password, copies them into the UserEntity
 * passed in by start, and sends request 25 with that user. On success it saves the user through
 * OauthApplicationLike and shows a dialog that cannot be cancelled. The dialog's button posts
 * FinishEvent and RegisterSuccessEvent, starts auto-login with the same user, and closes the
 * screen. The activity is its own click listener for the next button and the password-visibility
 * icon, and it finishes itself on RegisterSuccessEvent.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.LoginActivity;
import com.pelbelor.enteacher.aphone.dialog.MessageDialog;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.FinishEvent;
import com.pelbelor.enteacher.aphone.eventbus.RegisterSuccessEvent;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;
import com.pelbelor.enteacher.aphone.utils.AccountValidator;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestListener;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

public class SetPasswordActivity extends BaseActivity implements RequestListener {

    private ClearEditText nameEditText;
    private ClearEditText passwordEditText;
    private Button nextButton;
    /**
     * onClick changes this same object, so the fields set there are what request 25 sends and what
     * is later saved and used for auto-login.
     */
    private UserEntity user;
    private ImageView showPasswordIcon;
    /**
     * Flipped on each tap of the eye icon; true means the password text is shown.
     */
    private boolean passwordVisible = false;
    public static final String EXTRA_USER = "extra_param_user";

    /**
     * Precondition: the activity must be started through start with a non-null user, because
     * onClick writes fields on it directly.
     */
    private void loadUser() {
        user = (UserEntity) getIntent().getSerializableExtra(EXTRA_USER);
    }

    public static void start(Context context, UserEntity user) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    private void initView() {
        nameEditText = (ClearEditText) findViewById(R.id.et_name);
        passwordEditText = (ClearEditText) findViewById(R.id.et_psw);
        nextButton = (Button) findViewById(R.id.btn_next);
        showPasswordIcon = (ImageView) findViewById(R.id.iv_show_psw);
        // Both ids are dispatched in this activity's onClick.
        nextButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onFailed(Request request, String message) {
        hideProgressDialog();
        showToast(message);
    }

    @Override
    public void onResult(Request request, AbsResult absResult) {
        // The cast expects every response delivered here to be a ReaderResult.
        ReaderResult result = (ReaderResult) absResult;
        if (result.getR()) {
            switch (request.getRequestCode()) {
                case 25: // registration
                    // Saved before the dialog appears, so the stored user exists even if the
                    // button is never tapped.
                    OauthApplicationLike.saveUser(user);
                    final MessageDialog dialog = new MessageDialog(this);
                    // With both cancel paths off, the dialog closes only through its positive
                    // button.
                    dialog.setBackCancelable(false);
                    dialog.setOutsideCancelable(false);
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                            // FinishEvent goes out before auto-login starts; RegisterSuccessEvent
                            // also reaches this activity's own subscriber, which calls finish just
                            // as the next line does.
                            EventBus.getDefault().post(new FinishEvent(true));
                            LoginActivity.startAutoLogin(SetPasswordActivity.this, user);
                            EventBus.getDefault().post(new RegisterSuccessEvent());
                            finish();
                        }
                    });
                    dialog.setMessage("注册成功，点击确定立即登录");
                    dialog.showDialog();
                    break;
                default:
                    break;
            }
        } else {
            showToast(result.getMsg());
        }
        // Runs on both branches, after the dialog is shown on success.
        hideProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The name is trimmed and stored on user before validation, so a rejected name
                // stays on user until the next tap overwrites it.
                user.real_name = nameEditText.getText().toString().trim();
                // Checks run in order: empty name, name rule, empty password, password rule; the
                // first failure shows a message and no request is sent.
                if(DensityUtils.isEmpty(user.real_name)){
                    showToast("请填写真实姓名");
                    return;
                }
                if(!DensityUtils.isValidRealName(user.real_name)){
                    showToast("真实姓名只能 2-7 个汉字");
                    return;
                }
                // Unlike the name, the password is not trimmed, so spaces count toward its length
                // and its rule check.
                String password = passwordEditText.getText().toString();
                if (password.length() <= 0) {
                    ToastUtils.showTextToast(context.getString(R.string.makesure_input_wanning_passworld));
                } else if (!AccountValidator.isValidPassword(password)) {
                    showToast(AccountValidator.getPasswordRuleMessage());
                } else {
                    // The password is written to user only after every check has passed.
                    user.password = password;
                    sendRequestWithProgress(RequestFactory.create(25, user), this);
                }
                break;
            case R.id.iv_show_psw:
                passwordVisible = !passwordVisible;
                // Switches between the visible and masked password variants of TYPE_CLASS_TEXT,
                // and the icon follows the same flag.
                if(passwordVisible == true){
                    showPasswordIcon.setImageResource(R.mipmap.ic_psw_on);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    showPasswordIcon.setImageResource(R.mipmap.ic_psw_off);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Unregistered in onDestroy, so the RegisterSuccessEvent subscriber is live for the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        initView();
        loadUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RegisterSuccessEvent event) {
        finish();
    }


}
