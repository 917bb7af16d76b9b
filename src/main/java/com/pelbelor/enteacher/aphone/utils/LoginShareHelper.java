/*
 * Stores login data in preferences and starts QQ or WeChat sign-in through ThreeLoginHelper.
 * getLoginInfo and saveLoginInfo share the KEY_LOGIN_INFO entry, and the two sign-in methods
 * differ only in the platform they pass.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import zhl.common.base.BaseActivity;
import zhl.common.share.ThreeLoginHelper;
import zhl.common.utils.PrefsUtils;

/**
 * 第三方相关的JAVA类
 */
public class LoginShareHelper {
    public static Object getLoginInfo(Context context) {
        Object data = PrefsUtils.getObject(context, "KEY_LOGIN_INFO");
        // An empty string read back from preferences counts as no saved login and becomes null.
        if ("".equals(data)) {
            data = null;
        }
        return data;
    }

    public void login(Context context, String phone, String pwd, boolean isRememberPwd) {
    }

    public static void saveLoginInfo(Context context, Object data) {
        // KEY_IS_LOGINED is only ever set to true here. Saving null overwrites the stored info but
        // leaves that flag as it was.
        if (data != null) {
            PrefsUtils.putBoolean(context, "KEY_IS_LOGINED", true);
        }
        PrefsUtils.putObject(context, "KEY_LOGIN_INFO", data);
    }

    /**
     * QQ登录
     */
    public static void shareToQq(BaseActivity context, ThreeLoginHelper.ThreeLoginListener threeLoginListener) {
        // The progress dialog is shown before the fetch starts; nothing in this method hides it.
        context.showProgressDialog();
        new ThreeLoginHelper(context, threeLoginListener,
                "11", "15").fetchUserInfo(SHARE_MEDIA.QQ);
    }

    /**
     * 微信登录
     */
    public static void shareToWeixin(BaseActivity context, ThreeLoginHelper.ThreeLoginListener threeLoginListener) {
        context.showProgressDialog();
        new ThreeLoginHelper(context, threeLoginListener,
                "11", "15").fetchUserInfo(SHARE_MEDIA.WEIXIN);
    }


}
