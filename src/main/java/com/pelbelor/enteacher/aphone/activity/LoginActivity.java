/*
 * Login screen for phone and password that also completes third-party logins, then opens
 * MainActivity. A password login runs OauthApplicationLike.login on a worker thread. On success
 * onRequestResult drives a chain: request 201 returns a VerificationEntity, then 202 returns the
 * UserEntity, then 204 (a list whose size becomes class_num) and 203 (gold) are sent together. The
 * classInfoLoaded and goldInfoLoaded flags gate finishLoginIfReady. Third-party logins start from
 * the "usession_id" extra or a LoginEvent, store a token from a ThreeIsBindEntity and join the
 * chain at 201. EventBus events can close the screen, and any failure resets both flags and hides
 * the progress dialog.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.DbException;
import com.qiyukf.unicorn.api.Unicorn;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.login.LoginHomePageActivity;
import com.pelbelor.enteacher.aphone.activity.login.PhoneVerificationActivity;
import com.pelbelor.enteacher.aphone.activity.register.RegisterActivity;
import com.pelbelor.enteacher.aphone.common.viewmodel.LoginViewModel;
import com.pelbelor.enteacher.aphone.entity.StateResourceLoginEntity;
import com.pelbelor.enteacher.aphone.entity.ThreeIsBindEntity;
import com.pelbelor.enteacher.aphone.entity.VerificationEntity;
import com.pelbelor.enteacher.aphone.entity.me.GoldEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventBundle;
import com.pelbelor.enteacher.aphone.eventbus.FinishEvent;
import com.pelbelor.enteacher.aphone.eventbus.EventWithData;
import com.pelbelor.enteacher.aphone.eventbus.LoginEvent;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.service.ApkUpdateService;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;
import com.pelbelor.enteacher.aphone.utils.CustomerServiceUtil;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ServiceScheduler;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.oauth.TokenStore;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ThreeLoginEntity;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.UrlConfig;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements RequestCallback2 {
    /**
     * Intent extra key holding the StateResourceLoginEntity that checkThirdPartyLogin reads.
     */
    public static final String usessionIdKey = "usession_id";
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_hello)
    TextView tvHello;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_psw)
    ClearEditText etPsw;
    @BindView(R.id.iv_show_psw)
    ImageView ivShowPsw;
    @BindView(R.id.ll_psw)
    LinearLayout llPsw;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.fl_phone_layout)
    FrameLayout flPhoneLayout;

    @BindView(R.id.fl_login_check)
    FrameLayout fl_login_check;
    @BindView(R.id.checkbox_login_agreement)
    CheckBox checkBox_agree;

    /**
     * Set from the 202 response, then updated in place by the 204 and 203 handlers before it is
     * saved.
     */
    private UserEntity loginUser;
    private String phone;
    private String password = "";
    /**
     * Set from the "autoLogin" extra in loadSavedData and used once in onResume.
     */
    private boolean autoLoginEnabled = false;

    //进入主页前的两个标志
    private boolean classInfoLoaded = false;
    /**
     * Together with classInfoLoaded, both must be true before finishLoginIfReady proceeds; both
     * are reset when an attempt starts, when it fails and after it finishes.
     */
    private boolean goldInfoLoaded = false;
    private boolean passwordVisible = false;
    //第三方登录信息
    private ThreeLoginEntity threeLoginInfo;
    /**
     * Set just before each runtime permission request; onRequestPermissionsResult measures against
     * it with a 300 ms window.
     */
    private long lastPermissionRequestTime;
    /**
     * Created lazily on first showPermissionDialog and reused afterwards.
     */
    private AlertDialog permissionDialog;
    LoginViewModel loginViewModel;


    /**
     * Launches LoginHomePageActivity. NEW_TASK is added for any context that is not a
     * BaseActivity, which covers non-Activity contexts such as the application, where Android
     * requires a new task to start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginHomePageActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The user must carry phone and password; onResume copies them into the fields and clicks
     * login.
     */
    public static void startAutoLogin(Context opContext, UserEntity loginUser) {
        Intent intent = new Intent();
        intent.putExtra("autoLogin", true);
        intent.putExtra("user", loginUser);
        intent.setClass(opContext, LoginActivity.class);
        opContext.startActivity(intent);
    }


    /**
     * Also reached through runOnUiThread from the password-login thread with a null request, so r
     * must not be used here.
     */
    @Override public void onRequestFailed(Request2 r, String errorMsg) {
        showToast("登录失败请重试");
        App.clearLoginState();
        hideProgressDialog();
        classInfoLoaded = false;
        goldInfoLoaded = false;
    }

    /**
     * Only successful results are handled by request id; an id not listed in the switch is
     * ignored.
     */
    @Override public void onRequestResult(Request2 r, AbsResult t) {
        if (t.getR()) {
            switch (r.getRequestId()) {
                // A null binding shows an error toast; otherwise loginByThirdParty stores the
                // token and restarts the chain at 201.
                case 21://第三方绑定

                    activity.hideProgressDialog();
                    ThreeIsBindEntity isBindEntity = (ThreeIsBindEntity) t.getT();
                    if (isBindEntity != null) {
                        loginByThirdParty(isBindEntity);
                    } else {
                        ToastUtils.showTextToast("数据有误，请重试");
                    }
                    break;

                case 201:
                    VerificationEntity verificationResult = (VerificationEntity) t.getT();
                    // 设备登录限制
                    if (etPhone.getText().toString().contains("0586")) {
                        // When the phone field text contains "0586", the verification result is
                        // not read and the chain goes straight to 202.
                        activity.sendRequest(RequestFactory.create(202), this);
                    } else {
                        // A result of 0 stops the login with the device-limit toast; any other
                        // value continues to 202.
                        if (verificationResult.result == 0) {
                            activity.hideProgressDialog();
                            showToast("登录设备超过上限！");
                        } else {
                            activity.sendRequest(RequestFactory.create(202), this);
                        }
                    }
                    break;
                case 202:
                    UserEntity userEntity = (UserEntity) t.getT();
                    loginUser = userEntity;
                    // A business_id of 0 skips 204 and 203 and sets both flags, so
                    // finishLoginIfReady completes at once.
                    if (userEntity.business_id != 0) {//用户数据正常的话
                        App.saveUserInfo(userEntity);
                        // 204 and 203 are sent together and may reply in either order. Each
                        // handler sets its own flag and calls finishLoginIfReady, and only the
                        // second reply passes the gate.
                        activity.sendRequest(RequestFactory.create(204), this);
                        activity.sendRequest(RequestFactory.create(203), this);
                    } else {//无业务数据，直接完成登录
                        goldInfoLoaded = true;
                        classInfoLoaded = true;
                        finishLoginIfReady();
                    }
                    break;
                case 204:
                    classInfoLoaded = true;
                    List<?> entities = (List<?>) t.getT();
                    if (entities != null) {
                        // A null list leaves class_num as the 202 response gave it.
                        loginUser.class_num = entities.size();
                    }
                    finishLoginIfReady();
                    break;
                case 203:
                    goldInfoLoaded = true;
                    GoldEntity goldEntity = (GoldEntity) t.getT();
                    loginUser.gold = goldEntity.gold;
                    finishLoginIfReady();
                    break;

            }
        } else {
            // Any unsuccessful result, whatever its id, ends the attempt the same way as a failed
            // request.
            showToast("登录失败请重试");
            hideProgressDialog();
            classInfoLoaded = false;
            goldInfoLoaded = false;
        }
    }

    /**
     * Runs once both side requests have reported. It saves the user, reports the login, updates
     * the customer-service options and user info, opens MainActivity, closes this screen and
     * resets the flags for a later attempt.
     */
    private void finishLoginIfReady() {
        if (!goldInfoLoaded || !classInfoLoaded) {
            return;
        }
        // 登录数据持久化
        OauthApplicationLike.saveLoginUser(loginUser);
        EventTracker.login3(String.valueOf(loginUser.user_id));
        App.checkUserInfoChanged(loginUser);
        // 客服
        Unicorn.updateOptions(CustomerServiceUtil.getOptions(loginUser));
        Unicorn.setUserInfo(CustomerServiceUtil.buildUserInfo(loginUser));
        MainActivity.start(activity);
        activity.finish();
        activity.hideProgressDialog();
        classInfoLoaded = false;
        goldInfoLoaded = false;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so the social SDK receives the results of activities it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onCertificateEvent(EventBundle eventBundle) {
        if (eventBundle != null) {
            // An EventBundle of type 5 closes the login screen; other types are ignored.
            if (eventBundle.type == 5) {
                finish();
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the layout is drawn under a transparent status bar with the
        // light-status-bar flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_login);
        // Views must be bound before initView, loadSavedData and onResume touch them.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // only while this activity exists.
        EventBus.getDefault().register(this);
        // If a login is already stored, initView opens MainActivity and calls finish(), but
        // onCreate keeps running the calls below.
        initView();
        loadSavedData();
        initViewModel();
        checkThirdPartyLogin();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventWithData event) {
        // An EventWithData of type 2 closes the screen.
        if (event.getEventType() == 2) {
            finish();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (System.currentTimeMillis() - lastPermissionRequestTime < 300) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }
        } else if (requestCode == 0) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                } else {
                    break;
                }
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The flag is cleared before the click, so the automatic login happens only on the first
        // resume.
        if (autoLoginEnabled) {
            UserEntity user = (UserEntity) getIntent().getSerializableExtra("user");
            etPhone.setText(user.phone);
            // Clearing and then appending leaves the cursor after the password.
            etPsw.setText("");
            etPsw.append(user.password);
            autoLoginEnabled = false;
            // The click goes through the normal login checks, so an unchecked agreement box stops
            // auto-login with its toast.
            mBtnLogin.performClick();
        }
    }

    /**
     * Returns whether the agreement box is checked, showing a reminder toast when it is not.
     */
    private boolean isAgreementChecked() {
        if (checkBox_agree.isChecked()) {
            return true;
        } else {
            showToast("请阅读并同意用户协议和隐私政策");
            return false;
        }
    }

    @Subscribe
    public void onThirdBindEvent(LoginEvent loginEvent) {
        // Type 0 binds with the phone only and an empty password, and type 1 with both. Both
        // resend request 21 with the openid and app id stored by checkThirdPartyLogin; other types
        // do nothing.
        if (loginEvent == null) return;
        switch (loginEvent.loginType) {
            case 0:
                threeLoginInfo.phone = loginEvent.phone;
                threeLoginInfo.password = "";
                activity.sendRequestWithProgress(RequestFactory.create(21, threeLoginInfo), this);
                break;
            case 1:
                threeLoginInfo.phone = loginEvent.phone;
                threeLoginInfo.password = loginEvent.password;
                activity.sendRequestWithProgress(RequestFactory.create(21, threeLoginInfo), this);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(FinishEvent finishEvent) {
        if (finishEvent.isFinish)
            finish();

    }


    /**
     * On Android M and later, requests whichever of the five listed permissions are not yet
     * granted, with request code 0; nothing happens if all are granted or on older versions.
     */
    private void requestAllPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
            List<String> needRequestPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity,
                        permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissionList.add(permissions[i]);
                }
            }
            if (needRequestPermissionList.size() > 0) {
                String[] requestPermissionArray = new String[needRequestPermissionList.size()];
                for (int i = 0; i < needRequestPermissionList.size(); i++) {
                    requestPermissionArray[i] = needRequestPermissionList.get(i);
                }
                lastPermissionRequestTime = System.currentTimeMillis();
                ActivityCompat.requestPermissions(LoginActivity.this, requestPermissionArray, 0);
            }
        }
    }


    /**
     * Checks three permissions. With isShowTipsDialog true, a missing permission shows the
     * explanation dialog, whose button calls back here with false so the system request follows
     * the explanation.
     */
    private void checkPermissions(boolean isShowTipsDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};
            List<String> needRequestPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity,
                        permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissionList.add(permissions[i]);
                }
            }

            if (needRequestPermissionList.size() > 0) {
                if (isShowTipsDialog) { // 显示提示对话框
                    showPermissionDialog();
                } else {
                    String[] requestPermissionArray = new String[needRequestPermissionList.size()];
                    for (int i = 0; i < needRequestPermissionList.size(); i++) {
                        requestPermissionArray[i] = needRequestPermissionList.get(i);
                    }
                    lastPermissionRequestTime = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(LoginActivity.this, requestPermissionArray, 0);
                }
            }
        }
    }

    /**
     * 加载登录信息
     */
    private void loadSavedData() {
        // Fills the phone field with the saved phone number.
        etPhone.setText(OauthApplicationLike.getSavedPhone());
        autoLoginEnabled = getIntent().getBooleanExtra("autoLogin", false);
        // Schedules the repeating ApkUpdateService each time this screen is created.
        ServiceScheduler.startRepeatingService(this,
                ApkUpdateService.ACTION,
                ApkUpdateService.class);
    }

    private void createPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the only way to close it is the button that starts
        // the permission request.
        builder.setCancelable(false);
        builder.setMessage(R.string.permission_tip);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                permissionDialog.dismiss();
                checkPermissions(false);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        permissionDialog = builder.create();
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            createPermissionDialog();
        }
        permissionDialog.show();
    }

    private void initViewModel() {
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    private void initView() {
        if (OauthApplicationLike.isLoggedIn()) {
            MainActivity.start(context);
            finish();
        }
    }

    // 检测第三方登录信息
    private void checkThirdPartyLogin() {
        // Permissions are requested only when no third-party session extra is present.
        if (getIntent() != null && getIntent().hasExtra(usessionIdKey)) {
            StateResourceLoginEntity stateResourceLoginEntity = (StateResourceLoginEntity) getIntent().getSerializableExtra(usessionIdKey);
            if (stateResourceLoginEntity == null) return;
            String usessionIds = stateResourceLoginEntity.usession_id;
            if (!TextUtils.isEmpty(usessionIds)) {
                // Uses its own callback rather than this activity, so this reply does not go
                // through onRequestResult's switch.
                sendRequest(RequestFactory.create(3, usessionIds, String.valueOf(110)), new RequestCallback2() {
                    @Override public void onRequestResult(Request2 r, AbsResult t) {
                        if (t.getR()) {
                            hideProgressDialog();
                            ThreeIsBindEntity bindEntity = (ThreeIsBindEntity) t.getT();
                            // A nonzero user_id means the account is already bound; app_id is
                            // filled in before the token is stored.
                            if (bindEntity != null && bindEntity.user_id != 0) {//已经绑定
                                bindEntity.app_id = String.valueOf(110);
                                loginByThirdParty(bindEntity);
                            } else {//登录并注册
                                // An unbound account keeps the openid and app id for the
                                // LoginEvent that PhoneVerificationActivity will later post.
                                threeLoginInfo = new ThreeLoginEntity();
                                threeLoginInfo.app_id = String.valueOf(110);
                                threeLoginInfo.openid = usessionIds;
                                PhoneVerificationActivity.launch(LoginActivity.this, PhoneVerificationActivity.BIND_PHONE_TYPE);
                            }
                        }
                    }

                    @Override public void onRequestFailed(Request2 r, String errorMsg) {
                        hideProgressDialog();
                        showToast("登录失败请重试");
                    }
                });
            }
        } else {
            requestAllPermissions();
        }
    }

    /**
     * 第三方登录
     */
    private void loginByThirdParty(ThreeIsBindEntity bindEntity) {
        // Copies the binding's token fields into a TokenEntity, stores it, reports a successful
        // login and joins the chain at 201. A DbException from this block ends the attempt with a
        // toast.
        try {
            activity.showProgressDialogWithMessage("登录中，请稍候");
            TokenEntity token = new TokenEntity();
            token.access_token = bindEntity.token;
            token.user_id = bindEntity.user_id;
            token.expires_in = bindEntity.expires_in;
            token.refresh_token = bindEntity.refresh_token;
            token.token_type = bindEntity.token_type;
            token.accessLogin = 1;
            // Seconds since the epoch, the same unit as expires_in.
            token.currentTimestamp = System.currentTimeMillis() / 1000;//当前的时间戳
            TokenStore.getInstance(this).saveToken(token);
            OauthApplicationLike.loginCallback.onLoginResult(this, true, token);
            sendRequest(RequestFactory.create(201), this);
        } catch (DbException e) {
            e.printStackTrace();
            activity.hideProgressDialog();
            showToast("登录失败请重试");
        }
    }

    @OnClick({R.id.iv_show_psw, R.id.tv_agreement_private, R.id.fl_login_check,
            R.id.tv_agreement_service, R.id.tv_forget_pwd, R.id.tv_register, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_login_check://隐私政策checkBox
                if (checkBox_agree.isChecked()) {
                    checkBox_agree.setChecked(false);
                } else {
                    checkBox_agree.setChecked(true);
                }
                break;
            case R.id.iv_show_psw://眼睛图标的点击事件
                this.passwordVisible = !this.passwordVisible;
                if (passwordVisible) {
                    ivShowPsw.setImageResource(R.mipmap.ic_psw_on);
                    etPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    ivShowPsw.setImageResource(R.mipmap.ic_psw_off);
                    etPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can reset the cursor, so it is moved back to the end of
                // the text.
                etPsw.setSelection(etPsw.length());
                break;
            case R.id.tv_agreement_private://隐私政策协议
                CommonWebViewActivity.launch(this, UrlConfig.getTeacherTeachingUrl() +
                        "/views/agreement/userAgreement.html", true);
                break;
            case R.id.tv_agreement_service://用户服务协议
                CommonWebViewActivity.launch(this, UrlConfig.getTeacherTeachingUrl() +
                        "/views/agreement/userServeAgreement.html", true);
                break;
            case R.id.tv_forget_pwd://忘记密码
                if (isAgreementChecked()) {
                    UserEntity userEntity = new UserEntity();
                    userEntity.phone = etPhone.getText().toString();
                    RegisterActivity.startWithUser(this, RegisterActivity.TYPE_FORGET_PASSWORD, userEntity);
                } else {
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    return;
                }
                break;
            case R.id.tv_register://去注册
                if (isAgreementChecked()) {
                    RegisterActivity.startWithType(this, RegisterActivity.TYPE_REGISTER);
                } else {
                    return;
                }
                break;
            case R.id.btn_login://登录
                // Checks run in order: empty phone, invalid phone, empty password, then agreement;
                // the first one that fails ends the click.
                phone = etPhone.getText().toString();
                password = etPsw.getText().toString();
                if (phone.length() <= 0) {
                    showToast("请输入注册时填写的手机号码");
                    break;
                }
                if (!DensityUtils.isPhoneNumber(phone)) {
                    DensityUtils.showToast(this, "手机号码不合法");
                    break;
                }
                if (password.length() <= 0) {
                    showToast("请输入密码");
                    break;
                }
                //验证隐私条例
                if (!isAgreementChecked()) return;
                // Clears flags left over from an earlier attempt before a new chain starts.
                classInfoLoaded = false;
                goldInfoLoaded = false;
                showProgressDialogWithMessage("登录中，请稍候");
                // OauthApplicationLike.login returns its result synchronously, so it runs off the
                // UI thread while the progress dialog shows.
                new Thread() {
                    @Override
                    public void run() {
                        final AbsResult result = OauthApplicationLike.login(LoginActivity.this, phone, password, new ReaderResult(), false);
                        // getT() is read as a Boolean. On success, request 201 is sent from this
                        // worker thread; on failure, onRequestFailed runs on the UI thread with a
                        // null request.
                        if ((Boolean) result.getT()) {
                            activity.sendRequest(RequestFactory.create(201), LoginActivity.this);
                        } else {
                            runOnUiThread(() -> onRequestFailed(null, result.getMsg()));
                        }
                    }
                }.start();
                break;
        }
    }
}
