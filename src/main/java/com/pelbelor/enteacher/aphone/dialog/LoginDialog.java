/*
 * Login panel offering phone-and-password sign-in and WeChat or QQ sign-in; both can lead into the
 * same chain of numbered requests handled in onResult. Password login calls
 * OauthApplicationLike.login on a worker thread and then sends request 201. Third-party login asks
 * request 3 whether the account is bound: if it is, loginWithThirdBind stores the returned token
 * and sends 201; if not, phone binding opens, and its LoginEvent comes back through EventBus as
 * request 21. After 201 come user info (202), then balance (203) and class list (204), and two
 * flags let finishLoginIfReady proceed only once both later replies have arrived. The soft
 * keyboard height is measured once and kept in shared preferences.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.lidroid.xutils.exception.DbException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.OptionActivity;
import com.pelbelor.enteacher.aphone.activity.login.PhoneVerificationActivity;
import com.pelbelor.enteacher.aphone.activity.math.SelectRolesActivity;
import com.pelbelor.enteacher.aphone.entity.ThreeIsBindEntity;
import com.pelbelor.enteacher.aphone.entity.VerificationEntity;
import com.pelbelor.enteacher.aphone.entity.me.GoldEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.LoginEvent;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.ui.IntegrateEditText;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.oauth.TokenStore;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.share.ThreeLoginEntity;
import zhl.common.share.ThreeLoginHelper;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.keyboard.KeyboardHeightListener;
import zhl.common.utils.keyboard.KeyboardHeightProvider;

/**
 * 登录面板
 */

public class LoginDialog extends BaseFragmentDialog implements View.OnClickListener,  ThreeLoginHelper.ThreeLoginListener, RequestCallback2, KeyboardHeightListener {

    private IntegrateEditText phoneInput, passwordInput;//账号，密码输入框
    /**
     * The cached keyboard height; 0 means it has not been measured yet.
     */
    protected int keyboardHeight;
    private BaseActivity activity;
    private KeyboardHeightProvider keyboardHelper; // 用于计算软键盘的高度

    private ThreeLoginHelper shareHelper;  //第三方
    /**
     * Set by the 202 reply and then updated by the 203 and 204 replies, which are only sent after
     * it is set.
     */
    private UserEntity user;
    /**
     * Saved in onLoginSuccess. onThirdBindEvent later fills in its phone and password before
     * request 21 sends it.
     */
    private ThreeLoginEntity threeLoginEntity;

    /**
     * Both flags start false for each login attempt and are reset on any failure;
     * finishLoginIfReady needs both to be true.
     */
    private boolean classesLoaded = false;
    private boolean userLoaded = false;


    @Override
    public int intLayoutId() {
        return R.layout.dialog_login;
    }

    @Override
    public void initView(ViewHolder mHolder, BaseFragmentDialog fragmentDialog) {
        activity = (BaseActivity) getActivity();
        setDimAmount(0.7f);
        mHolder.setOnClickListener2(R.id.iv_close, this);
        mHolder.setOnClickListener2(R.id.tv_register, this);
        mHolder.setOnClickListener2(R.id.tv_forget_psw, this);
        mHolder.setOnClickListener2(R.id.btn_login, this);
        mHolder.setOnClickListener2(R.id.iv_wechat_login, this);
        mHolder.setOnClickListener2(R.id.iv_qq_login, this);

        phoneInput = (IntegrateEditText) mHolder.findView(R.id.et_phone);
        passwordInput = (IntegrateEditText) mHolder.findView(R.id.et_password);
        initShareHelper();
        initKeyboardHeight();
    }

    private void initKeyboardHeight() {
        SharedPreferences sp = getContext().getSharedPreferences("KEY_COMMON_SHAREDPREFERENCES", Context.MODE_PRIVATE); // 获取本地保存的软键盘高度
        // The stored height is reused across dialogs. A missing or non-positive value starts a
        // KeyboardHeightProvider to measure it.
        keyboardHeight = sp.getInt("KEY_KEYBOARD_HEIGHT", 0);
        if (keyboardHeight <= 0) { // 键盘高度为0时，取当前页面的键盘高度
            keyboardHelper = new KeyboardHeightProvider(activity);
            keyboardHelper.show();
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Only the first non-zero height is kept. It is saved under the same preference key, and
        // the provider is detached and closed so the height is not measured again.
        if (keyboardHeight <= 0 && height != 0) {
            keyboardHeight = height;
            SharedPreferences sp = getContext().getSharedPreferences("KEY_COMMON_SHAREDPREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("KEY_KEYBOARD_HEIGHT", keyboardHeight);
            edit.apply();
            if (keyboardHelper != null) {
                keyboardHelper.setKeyboardHeightListener(null);
                keyboardHelper.close();
            }
        }
    }

    private void initShareHelper() {
        shareHelper = new ThreeLoginHelper(activity, this, "11", "15");
    }
    private boolean validateInput() {
        String phoneString = phoneInput.getText().toString().trim();
        String passwordString = passwordInput.getText().toString();
        // The trimmed phone must have at least 11 characters and pass isPhoneNumber, so a 10-digit
        // entry fails on length alone. The password is not trimmed and only has to be non-empty.
        if (phoneString.length() < 11 || !DensityUtils.isPhoneNumber(phoneString)) {
            ToastUtils.showTextToast(getResources().getString(R.string.check_phone_number));
            return false;
        }
        if (TextUtils.isEmpty(passwordString)) {
            ToastUtils.showTextToast(getResources().getString(R.string.enter_password));
            return false;
        }
        return true;
    }

    private void login() {
        // Clears the flags left over from a previous attempt before the new chain starts.
        classesLoaded = false;
        userLoaded = false;
        activity.showProgressDialogWithMessage(getString(R.string.login_loading_hint));
        final String phoneString = phoneInput.getText().toString().trim();
        final String passwordString = passwordInput.getText().toString();
        // The OAuth login call runs off the UI thread. On success, request 201 is sent straight
        // from the worker thread. On failure, the code moves back to the UI thread to show the
        // toast and hide the progress dialog.
        new Thread() {
            @Override
            public void run() {
                final AbsResult result = OauthApplicationLike.login(App.getAppContext(), phoneString, passwordString, new ReaderResult<>(), false);
                if ((Boolean) result.getT()) {
                    activity.sendRequestWithProgress(RequestFactory.create(201), LoginDialog.this);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginDialog.this.showToast(result.getMsg());
                            activity.hideProgressDialog();
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void onFailed(Request2 request, String msg) {
        // Any request failure ends the current chain, so both flags return to false and the next
        // attempt starts clean.
        activity.hideProgressDialog();
        classesLoaded = false;
        userLoaded = false;
        ToastUtils.showTextToast(msg);
    }

    @Override
    public void onResult(Request2 request, AbsResult absResult) {
        if (absResult.getR()) {
            switch (request.getType()) {
                case 3:
                    activity.hideProgressDialog();
                    ThreeIsBindEntity entity = (ThreeIsBindEntity) absResult.getT();
                    // A non-zero user_id means the third-party account is already tied to a user,
                    // so the returned token is used. Otherwise the user is sent to bind a phone,
                    // and the result later arrives as a LoginEvent.
                    if (entity != null && entity.user_id != 0L) {
                        loginWithThirdBind(entity);
                    } else {
                        PhoneVerificationActivity.launch(getContext(), PhoneVerificationActivity.BIND_PHONE_TYPE);
                    }
                    break;
                case 21:
                    activity.hideProgressDialog();
                    ThreeIsBindEntity bindEntity = (ThreeIsBindEntity) absResult.getT();
                    if (bindEntity != null) {
                        //加载用户信息+机构信息
                        loginWithThirdBind(bindEntity);
                    } else {
                        ToastUtils.showTextToast("数据有误，请重试");
                    }
                    break;
                case 201:
                    VerificationEntity verification = (VerificationEntity) absResult.getT();
                    // A verification result of 0 stops the login with a device-limit message,
                    // unless the typed phone text contains the fixed substring checked here. Any
                    // other result continues to request 202.
                    if (!phoneInput.getText().toString().contains("0586") && verification.result == 0) {
                        activity.hideProgressDialog();
                        showToast("登录设备超过上限！");
                        break;
                    }
                    activity.sendRequest(RequestFactory.create(202), this);
                    break;
                case 202://获取用户信息
                    UserEntity userEntity = (UserEntity) absResult.getT();
                    user = userEntity;
                    // With business_id 0 there are no balance or class requests, so both flags are
                    // set here and finishLoginIfReady completes at once. Otherwise 203 and 204 are
                    // both sent, their replies may arrive in either order, and whichever comes
                    // second completes the login.
                    if (userEntity.business_id == 0) {//机构不存在
                        userLoaded = true;
                        classesLoaded = true;
                        finishLoginIfReady();
                    } else {
                        App.saveUserInfo(userEntity);//保存机构和用户信息
                        activity.sendRequest(RequestFactory.create(204), this);
                        activity.sendRequest(RequestFactory.create(203), this);
                    }
                    break;
                case 203://获取用户余额
                    userLoaded = true;
                    GoldEntity goldEntity = (GoldEntity) absResult.getT();
                    user.gold = goldEntity.gold;
                    finishLoginIfReady();
                    break;
                case 204://获取班级列表
                    classesLoaded = true;
                    List courseEntities = (List) absResult.getT();
                    // class_num keeps its previous value when the reply carries no list.
                    if (courseEntities != null) {
                        user.class_num = courseEntities.size();
                    }
                    finishLoginIfReady();
                    break;
                default:
                    break;
            }
        } else {
            ToastUtils.showTextToast(absResult.getMsg());
            activity.hideProgressDialog();
            classesLoaded = false;
            userLoaded = false;
        }
    }

    /**
     * 登录成功
     */
    private void finishLoginIfReady() {
        // Called after the 202, 203 and 204 replies, and acts only when both flags are true. It
        // then resets them, so the completed chain cannot finish twice.
        if (userLoaded && classesLoaded) {
            OauthApplicationLike.saveUser(user);
            dismiss();
            // Users without a business_id go to OptionActivity, and the host activity stays open.
            // All others go to MainActivity, and the host activity is finished.
            if (user.business_id == 0) {
                OptionActivity.startWithUser(activity, user);
            } else {
                //有机构信息，跳转首页
                MainActivity.start(activity);
                activity.finish();
            }
            activity.hideProgressDialog();
            classesLoaded = false;
            userLoaded = false;
        }
    }



    private void loginWithThirdBind(ThreeIsBindEntity entity) {
        try {
            activity.showProgressDialogWithMessage("登录中，请稍候");
            // Copies the token fields from the bind reply into a TokenEntity, saves it and updates
            // the login state before request 201 starts the same chain used by password login.
            final TokenEntity tokenEntity = new TokenEntity();
            tokenEntity.access_token = entity.token;
            tokenEntity.user_id = entity.user_id;
            tokenEntity.expires_in = entity.expires_in;
            tokenEntity.refresh_token = entity.refresh_token;
            tokenEntity.token_type = entity.token_type;
            tokenEntity.accessLogin = 1;
            // Stored in seconds, not milliseconds: 12,345,678 ms becomes 12,345 after the integer
            // division.
            tokenEntity.currentTimestamp = System.currentTimeMillis() / 1000;
            TokenStore.getInstance(getContext()).saveToken(tokenEntity);
            OauthApplicationLike.LoginState.update(getContext(), true, tokenEntity);
            RequestManager.execute(RequestFactory.create(201), this);
        } catch (DbException e) {
            e.printStackTrace();
            activity.hideProgressDialog();
            ToastUtils.showTextToast("数据有误，请重试");
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_register:
                SelectRolesActivity.start(getContext());
                break;
            case R.id.tv_forget_psw:
                PhoneVerificationActivity.launch(getContext(), PhoneVerificationActivity.FORGET_PASSWORD_TYPE);
                break;
            case R.id.btn_login:
                if (validateInput()) {
                    login();
                }
                break;
            case R.id.iv_wechat_login:
                // This cancelable progress dialog is hidden by onLoginCancel, by onLoginError or
                // by the reply to request 3.
                activity.showCancelableProgressDialog(true);
                shareHelper.fetchUserInfo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq_login:
                activity.showCancelableProgressDialog(true);
                shareHelper.fetchUserInfo(SHARE_MEDIA.QQ);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the lifetime of the fragment so that a LoginEvent from the phone binding
        // screen reaches onThirdBindEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != keyboardHelper) {
            keyboardHelper.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching the listener while paused stops measurements from arriving when the dialog is
        // not in front. onResume reattaches it while the height is still 0.
        if (keyboardHelper != null) {
            keyboardHelper.setKeyboardHeightListener(null);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (keyboardHeight == 0) {
            keyboardHelper.setKeyboardHeightListener(this);
        }
    }
    // 第三方登录绑定手机号的事件，携带手机号及密码
    @Subscribe
    public void onThirdBindEvent(LoginEvent event) {
        if (event != null) {
            // loginType 1 forwards the phone and password, and 0 forwards the phone with an empty
            // password; other values are ignored. Both cases send request 21 using the entity
            // saved in onLoginSuccess.
            switch (event.loginType) {
                case 1:
                    threeLoginEntity.phone = event.phone;
                    threeLoginEntity.password = event.password;
                    activity.sendRequestWithProgress(RequestFactory.create(21,
                            threeLoginEntity), this);
                    break;
                case 0:
                    threeLoginEntity.phone = event.phone;
                    threeLoginEntity.password = "";
                    activity.sendRequestWithProgress(RequestFactory.create(21,
                            threeLoginEntity), this);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onLoginSuccess(SHARE_MEDIA platform, ThreeLoginEntity entity) {
        // Without an openid, the login stops here with a toast.
        if (TextUtils.isEmpty(entity.openid)) {
            showToast("缺少openId");
            return;
        }
        // Clears the typed phone and the saved login name, and keeps the entity for a later bind
        // event.
        phoneInput.setText("");
        PrefsUtils.saveString(activity, "KEY_COMMON_LOGINNAME", "");
        threeLoginEntity = entity;
        // Request 3 carries the openid and app_id, and its reply decides between direct login and
        // phone binding.
        activity.sendRequestWithProgress(RequestFactory.create(3,
                entity.openid, entity.app_id), this);
    }

    @Override
    public void onLoginCancel() {
        activity.hideProgressDialog();
        showToast("登录请求错误");
    }

    @Override
    public void onLoginError() {
        activity.hideProgressDialog();
        showToast("登录请求错误");
    }
}
