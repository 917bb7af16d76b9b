/*
 * One screen serves several steps of account recovery and registration: phone entry for sign-up,
 * forgotten password or gesture reset, SMS code entry, and new password entry. The step is chosen
 * by the type extra, and each step opens a fresh instance with the next type. Phone entry sends
 * request 17; on success a new instance opens in TYPE_VERIFY_CODE carrying userEntity. That
 * instance sends request 18, then branches on userEntity.requestType to set a password, reset the
 * password, or set a gesture password. The password-reset step sends request 22 and returns to
 * login. The resend countdown lives in App and is shared by every instance, and a MarkerEventL on
 * the EventBus closes every live instance.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.LoginActivity;
import com.pelbelor.enteacher.aphone.activity.login.SetPasswordActivity;
import com.pelbelor.enteacher.aphone.entity.MessageValidateEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventL;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.activity.SetGesturePwdActivity;
import com.pelbelor.enteacher.aphone.utils.AccountValidator;
import com.pelbelor.enteacher.aphone.utils.SmsContentObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;

public class RegisterActivity extends BaseActivity implements RequestCallback2 {

    /**
     * Intent keys read in initView. A missing type falls back to TYPE_REGISTER, and missing
     * objects fall back to a new UserEntity or a null validateMessage.
     */
    public static final String EXTRA_CURRENT_PARAM_TYPE = "extra_current_param_type";
    public static final String EXTRA_PARAM_USER = "extra_param_user";
    public static final String EXTRA_PARAM_VALIDATE_MESSAGE = "extra_param_validate_message";
    private TextView tvCodeAlert, tvLogin, tvRegisterTitle, tvAlreadyAccountAlert;
    private Button btnNext, btnResendCode;
    /**
     * Replaced in initView by the type extra. This value decides the labels, the meaning of
     * etPhone and the btn_next branch in onClick.
     */
    private int currentType = TYPE_REGISTER;
    private UserEntity userEntity;//控制流程的一个实体类
    private MessageValidateEntity validateMessage;//本地验证信息
    private EditText etPhone, etInvitationCode;
    private LinearLayout llInviteCode;
    /**
     * Keeps the countdown thread's loop running. It is read on that thread and set on the main
     * thread.
     */
    private boolean isCounting;
    /**
     * The TYPE_ values are what the starter methods pass under EXTRA_CURRENT_PARAM_TYPE.
     */
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_VERIFY_CODE = 1;
    public static final int TYPE_FORGET_PASSWORD = 2;
    public static final int TYPE_RESET_PASSWORD = 3;
    public static final int TYPE_RESET_GESTURE = 4;
    /**
     * 密码输入框的显示图标
     */
    private ImageView ivShowPassword;
    /**
     * 密码是否明文可见
     */
    private boolean passwordVisible = false;

    /**
     * Receives etPhone so it can act on incoming SMS. It is registered only below Android M, and
     * onDestroy applies the same check when unregistering.
     */
    private SmsContentObserver smsObserver;

    /**
     * Must run after initView, because it uses etPhone and currentType and may start the
     * countdown, which touches btnResendCode.
     */
    private void setupSmsObserver() {
        smsObserver = new SmsContentObserver(this, new Handler(), etPhone);
        // The observer is registered only below Android M. The true argument also makes it receive
        // changes to any URI under the sms content path.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        }
        // A verify-code instance is opened just after request 17 succeeded, so the resend
        // countdown starts immediately and the code field gets focus.
        if (currentType == TYPE_VERIFY_CODE) {
            startCountdown();
            etPhone.requestFocus();
        }
    }

    private int getCurrentType() {
        return currentType;
    }

    /**
     * Each starter opens a new instance and leaves the caller running. A later step can close the
     * older instances only through MarkerEventL or finish().
     */
    public static void startWithType(Context context, int type) {
        Intent it = new Intent(context, RegisterActivity.class);
        it.putExtra(EXTRA_CURRENT_PARAM_TYPE, type);
        context.startActivity(it);
    }

    /**
     * Used for TYPE_RESET_PASSWORD. The passed message supplies the code and uid that request 22
     * sends.
     */
    public static void startWithMessage(Context context, int type, MessageValidateEntity messageEntity) {
        Intent it = new Intent(context, RegisterActivity.class);
        it.putExtra(EXTRA_CURRENT_PARAM_TYPE, type);
        it.putExtra(EXTRA_PARAM_VALIDATE_MESSAGE, messageEntity);
        context.startActivity(it);
    }

    /**
     * Carries the accumulated UserEntity (phone, requestType, invitation code) into the next step.
     */
    public static void startWithUser(Context context, int type, UserEntity userEntity) {
        Intent it = new Intent(context, RegisterActivity.class);
        it.putExtra(EXTRA_CURRENT_PARAM_TYPE, type);
        it.putExtra(EXTRA_PARAM_USER, userEntity);
        context.startActivity(it);
    }

    @Subscribe
    public void onEventMainThread(MarkerEventL messageEntity) {
        finish();
    }

    /**
     * 开启计数器
     */
    private void startCountdown() {
        isCounting = true;
        btnResendCode.setVisibility(View.VISIBLE);
        btnResendCode.setEnabled(false);
        btnResendCode.setText(App.getSmsCountdown() + "s");
        // Created on the calling main thread, so the posted runnables update the button on the
        // main thread, not on the counting thread.
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                while (isCounting) {
                    try {
                        // An interrupt is only printed. The loop still decrements, so an
                        // interrupted sleep makes that tick shorter.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The counter is decremented before the check, so a start value of 1
                    // re-enables the button after the first tick.
                    App.setSmsCountdown(App.getSmsCountdown() - 1);
                    if (App.getSmsCountdown() > 0) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Guards against the button reference being null when a queued
                                // update runs.
                                if (btnResendCode != null) {
                                    btnResendCode.setEnabled(false);
                                    btnResendCode.setText(App.getSmsCountdown() + "s");
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (btnResendCode != null) {
                                    btnResendCode.setEnabled(true);
                                    btnResendCode.setText("重新发送");
                                }
                            }
                        });
                        // The reset to 60 marks the counter idle for the gate in onClick and for
                        // the next countdown. Clearing isCounting ends the while loop after this
                        // pass.
                        App.setSmsCountdown(60);
                        isCounting = false;
                    }
                }
            }

        }.start();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Reads all launch parameters. userEntity is never null afterwards, so the field reads in
        // the switch below do not need a check.
        currentType = getIntent().getIntExtra(EXTRA_CURRENT_PARAM_TYPE, TYPE_REGISTER);
        userEntity = (UserEntity) getIntent().getSerializableExtra(EXTRA_PARAM_USER);
        if (userEntity == null) {
            userEntity = new UserEntity();
        }
        // Null unless the instance was started with startWithMessage or request 18 succeeded here;
        // the TYPE_RESET_PASSWORD branch of onClick reads it.
        validateMessage = (MessageValidateEntity) getIntent().getSerializableExtra(EXTRA_PARAM_VALIDATE_MESSAGE);
        tvCodeAlert = (TextView) findViewById(R.id.tv_code_alert);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etInvitationCode = (EditText) findViewById(R.id.et_invitation_code);
        llInviteCode = (LinearLayout) findViewById(R.id.ll_etinvitecode);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvRegisterTitle = (TextView) findViewById(R.id.tv_register);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnResendCode = (Button) findViewById(R.id.certificate_code);
        ivShowPassword = (ImageView) findViewById(R.id.iv_show_psw);
        tvAlreadyAccountAlert = (TextView) findViewById(R.id.tv_already_account_alert);
        // All four views route to this activity's onClick, which switches on the view id.
        btnNext.setOnClickListener(this);
        btnResendCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivShowPassword.setOnClickListener(this);
        // etPhone is a single input reused per step: a phone number for register, forget and
        // gesture reset, the SMS code for verify, and the new password for reset. Only the labels
        // and the input type change.
        switch (currentType) {
            case TYPE_REGISTER:
                tvAlreadyAccountAlert.setVisibility(View.VISIBLE);
                tvLogin.setVisibility(View.VISIBLE);
                llInviteCode.setVisibility(View.INVISIBLE);
                tvRegisterTitle.setText("注册");
                break;
            case TYPE_VERIFY_CODE:
                tvLogin.setVisibility(View.VISIBLE);
                // requestType 18 is set only for the gesture-reset flow, and that flow hides the
                // already-have-an-account prompt.
                if (userEntity.requestType == 18) {
                    tvAlreadyAccountAlert.setVisibility(View.GONE);
                }
                tvCodeAlert.setVisibility(View.VISIBLE);
                llInviteCode.setVisibility(View.GONE);
                tvRegisterTitle.setText("请输入验证码");
                etPhone.setHint("4位数字验证码");
                etPhone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            isCounting = true;
                        }
                    }
                });
                break;
            case TYPE_FORGET_PASSWORD:
                tvRegisterTitle.setText("忘记密码");
                // Prefills the phone number carried in from the previous screen so the user only
                // confirms it.
                if (!DensityUtils.isEmpty(userEntity.phone)) {
                    etPhone.setText(userEntity.phone);
                    etPhone.requestFocus();
                }
                break;
            case TYPE_RESET_PASSWORD:
                tvRegisterTitle.setText("重置密码");
                ivShowPassword.setVisibility(View.VISIBLE);
                // The password starts visible, so the first tap on the eye icon hides it.
                passwordVisible = true;
                ivShowPassword.setImageResource(R.mipmap.ic_psw_on);
                etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etPhone.setHint("请输入8 - 18位密码");
                break;
            case TYPE_RESET_GESTURE:
                tvRegisterTitle.setText("重置手势密码");
                tvAlreadyAccountAlert.setVisibility(View.GONE);
                tvLogin.setVisibility(View.GONE);
                if (!DensityUtils.isEmpty(userEntity.phone)) {
                    etPhone.setText(userEntity.phone);
                    etPhone.requestFocus();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registration comes before initView and setupSmsObserver, so an early MarkerEventL still
        // reaches this instance. onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
        setupSmsObserver();
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult absResult) {
        // Every result is cast to ReaderResult before anything is checked, so callbacks here
        // expect that result class.
        ReaderResult result = (ReaderResult) absResult;
        if (result.getR()) {
            switch (request.getType()) {
                // The SMS was sent. From a phone-entry step, a new verify-code instance opens with
                // userEntity and this one stays open. From the verify step itself (resend), the
                // countdown restarts in place.
                case 17:
                    showToast("验证码请求成功，请注意查收短信");
                    if (TYPE_VERIFY_CODE != currentType) {
                        startWithUser(this, TYPE_VERIFY_CODE, userEntity);
                    } else {
                        startCountdown();
                        etPhone.requestFocus();
                    }
                    break;
                case 18:
                    // The returned message is stored and given the phone number, then the flow
                    // continues according to the requestType chosen in onClick.
                    MessageValidateEntity messageEntity = (MessageValidateEntity) result.getT();
                    validateMessage = messageEntity;
                    validateMessage.phone = userEntity.phone;
                    switch (userEntity.requestType) {
                        case 32:
                            // For sign-up (32), the verified code and returned uid are copied into
                            // userEntity before SetPasswordActivity receives it.
                            userEntity.code = messageEntity.code;
                            userEntity.user_id = messageEntity.uid;
                            SetPasswordActivity.start(this, userEntity);
                            break;
                        case 2:
                            // For a forgotten password (2), a new instance opens in reset mode
                            // with this message, which request 22 reads later for its code and
                            // uid.
                            startWithMessage(this, TYPE_RESET_PASSWORD, messageEntity);
                            break;
                        case 18:
                            SetGesturePwdActivity.start(this);
                            break;
                        default:
                            break;
                    }
                    break;
                case 22:
                    if (activity != null) {
                        // The password was changed, so the login screen opens and this instance
                        // closes.
                        showToast("密码设置成功，请使用新密码登录");
                        LoginActivity.start(RegisterActivity.this);
                        finish();
                    }
                    break;
            }

        } else {
            showToast(absResult.getMsg());
        }

        // Runs after every branch, success or failure, so the dialog from sendRequestWithProgress
        // always closes.
        hideProgressDialog();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Read once per click. Its meaning depends on currentType: a phone number, an SMS code or
        // a new password.
        String code = etPhone.getText().toString();
        switch (v.getId()) {
            case R.id.btn_next:
                switch (currentType) {
                    case TYPE_REGISTER:
                    case TYPE_FORGET_PASSWORD:
                    case TYPE_RESET_GESTURE:
                        // The checks run in order: empty, then phone format, then the shared
                        // countdown. For example, a counter of 45 blocks sending with a
                        // wait-45-seconds toast, while 60 (idle) lets the request through.
                        if (code.length() <= 0) {
                            DensityUtils.showToastRes(this, R.string.phonenum_empty_toast);
                        } else if (!DensityUtils.isPhoneNumber(code)) {
                            DensityUtils.showToastRes(this, R.string.phonenum_wrongful_toast);
                        } else if (App.getSmsCountdown() > 0 && App.getSmsCountdown() < 60) {
                            DensityUtils.showToastText(this, "需要等待 " + App.getSmsCountdown() + " 秒才能发送短信");
                        } else {
                            userEntity.phone = code;
                            userEntity.invitation_code = TextUtils.isEmpty(etInvitationCode.getText().toString()) ? "" : etInvitationCode.getText().toString();
                            // This mapping (register 32, forgot 2, gesture reset 18) decides the
                            // branch taken when request 18 succeeds.
                            if (currentType == TYPE_REGISTER) {
                                userEntity.requestType = 32;
                            } else if (TYPE_FORGET_PASSWORD == currentType) {
                                userEntity.requestType = 2;
                            } else if (TYPE_RESET_GESTURE == currentType) {
                                userEntity.requestType = 18;
                            }

                            // Request 17 carries the phone, the requestType, a flag that is true
                            // only for sign-up, and the invitation code or an empty string.
                            sendRequestWithProgress(RequestFactory.create(
                                    17, userEntity.phone, userEntity.requestType, userEntity.requestType == 32,
                                    TextUtils.isEmpty(etInvitationCode.getText().toString()) ? "" : etInvitationCode.getText().toString()), this);
                        }
                        break;
                    case TYPE_VERIFY_CODE:
                        if (TextUtils.isEmpty(code)) {
                            DensityUtils.showToastRes(this, R.string.identifying_code_empty_toast);
                        } else {
                            // The code is stored in userEntity and sent with the phone,
                            // requestType, an empty string and the invitation code carried over
                            // from phone entry.
                            userEntity.code = code;
                            sendRequestWithProgress(RequestFactory.create(
                                    18, userEntity.phone, code, userEntity.requestType,
                                    "", userEntity.invitation_code), this);
                        }
                        break;

                    case TYPE_RESET_PASSWORD:
                        if (TextUtils.isEmpty(code)) {
                            DensityUtils.showToastRes(this, R.string.input_warning_password);
                        } else if (!AccountValidator.isValidPassword(code)) {
                            showToast(AccountValidator.getPasswordRuleMessage());
                        } else {
                            // validateMessage must be set here; the forgot-password path fills it
                            // by starting this instance with startWithMessage.
                            sendRequestWithProgress(RequestFactory.create(22, validateMessage.code, validateMessage.uid, code), this);
                        }
                        break;
                }
                break;
            case R.id.certificate_code:
                // Resend acts only on the verify step. During a countdown the button is disabled,
                // so this path runs after the counter has reset.
                if (TYPE_VERIFY_CODE == currentType) {
                    sendRequestWithProgress(RequestFactory.create(
                            17, userEntity.phone, userEntity.requestType, userEntity.requestType == 32,
                            TextUtils.isEmpty(etInvitationCode.getText().toString()) ? "" : etInvitationCode.getText().toString()), this);
                }
                break;
            case R.id.tv_login:
                LoginActivity.start(RegisterActivity.this);
                finish();
                break;
            case R.id.iv_show_psw:
                // Each tap flips visibility and swaps the icon with the input type. The text is
                // kept, though setting the input type can move the cursor.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    ivShowPassword.setImageResource(R.mipmap.ic_psw_on);
                    etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivShowPassword.setImageResource(R.mipmap.ic_psw_off);
                    // Both states need TYPE_CLASS_TEXT together with their password variation.
                    etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
        // Runs after every handled or unhandled id, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters under the same SDK condition as setupSmsObserver, so it never removes an
        // observer that was not registered.
        if (smsObserver != null && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }
}
