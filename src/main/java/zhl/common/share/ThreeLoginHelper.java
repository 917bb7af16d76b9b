/*
 * Runs a third-party login through the share SDK and reduces the returned profile map to a
 * ThreeLoginEntity. fetchUserInfo sends the request with a one-off auth listener. Its callbacks
 * report to the ThreeLoginListener given to the constructor, unless release2 has cleared that
 * listener. The Activity passed in must be a BaseActivity, because the start callback casts it to
 * that type.
 */
package zhl.common.share;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import zhl.common.base.BaseActivity;
import zhl.common.utils.Logger;

public class ThreeLoginHelper {
    private Activity activity;
    private ThreeLoginListener listener;
    /**
     * Copied into the result as app_id for QQ and WEIXIN logins; both stay null when the
     * two-argument constructor is used.
     */
    private String qqAppId;
    private String wxAppId;

    /**
     * 第三方登录帮助类
     */
    public ThreeLoginHelper(Activity mActivity, ThreeLoginListener mThreeLoginListener) {
        activity = mActivity;
        listener = mThreeLoginListener;
    }

    /**
     * 第三方登录帮助类
     */
    public ThreeLoginHelper(Activity mActivity, ThreeLoginListener mThreeLoginListener, String qqAppId, String wxAppId) {
        activity = mActivity;
        listener = mThreeLoginListener;
        this.qqAppId = qqAppId;
        this.wxAppId = wxAppId;
    }

    /**
     * Writes each profile entry through Logger, one key per line, before the map is read.
     */
    private void logMap(Map<String, String> map) {
        for (String key : map.keySet()) {
            Logger.log(key + ":  " + map.get(key));
        }
    }

    /**
     * Returns at once; the result arrives later through the listener, and each call builds a new
     * auth listener bound to this helper's fields.
     */
    public void fetchUserInfo(final SHARE_MEDIA share_media) {
        UMAuthListener authListener = new UMAuthListener() {
            /**
             * @param platform 平台名称
             * @desc 授权开始的回调
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger.log("ThreeLoginHelp onStart：  授权开始回调");
                ((BaseActivity) activity).hideProgressDialog();
            }

            /**
             * @param platform 平台名称
             * @param action   行为序号，开发者用不上
             * @param data     用户资料返回
             * @desc 授权成功的回调
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger.log("ThreeLoginHelp onComplete：  完成   ");
                logMap(data);
                ThreeLoginEntity loginEntity = new ThreeLoginEntity();
                // Only QQ and WEIXIN set openid and app_id, each read from a different key; for
                // any other platform both stay null while the remaining fields are still filled
                // in.
                switch (platform) {
                    case QQ:
                        loginEntity.openid = data.get("uid");
                        loginEntity.app_id = qqAppId;
                        break;
                    case WEIXIN:
                        loginEntity.openid = data.get("openid");
                        loginEntity.app_id = wxAppId;
                        break;
                }
                loginEntity.uid = data.get("unionid");
                loginEntity.accesstoken = data.get("accessToken");
                loginEntity.refreshtoken = data.get("refreshToken");
                // expiration must be a decimal number string; otherwise the login is reported
                // as an error.
                long expired;
                try {
                    // Long.valueOf throws NumberFormatException for null as well as for
                    // non-numeric text, so a missing expiration also ends in onLoginError, and
                    // onLoginSuccess is not called.
                    expired = Long.valueOf(data.get("expiration"));
                } catch (NumberFormatException e) {
                    if (listener != null) {
                        listener.onLoginError();
                    }
                    return;
                }
                loginEntity.expiration = expired;

                loginEntity.name = data.get("name");
                loginEntity.city = data.get("city");
                loginEntity.name = data.get("name");
                loginEntity.province = data.get("province");
                loginEntity.country = data.get("country");
                // String.valueOf turns a missing gender into the text "null", which falls to the
                // default case, so sex is 0 for both missing and unrecognised values.
                switch (String.valueOf(data.get("gender"))) {
                    case "男":
                        loginEntity.sex = 1;
                        break;
                    case "女":
                        loginEntity.sex = 2;
                        break;
                    default:
                        loginEntity.sex = 0;
                        break;
                }
                loginEntity.iconurl = data.get("iconurl");

                if (listener != null) {
                    listener.onLoginSuccess(platform, loginEntity);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Logger.log("ThreeLoginHelp onError：  错误码：" + action);
                if (listener != null) {
                    listener.onLoginError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.log("ThreeLoginHelp onCancel");
                if (listener != null) {
                    listener.onLoginCancel();
                }
            }
        };

        UMShareAPI.get(activity).getPlatformInfo(activity, share_media, authListener);
    }

    /**
     * Releases the SDK for this Activity and drops the listener; any callback that arrives later
     * is discarded by the null checks instead of being reported.
     */
    public void release2() {
        UMShareAPI.get(activity).release();
        if (listener != null) {
            listener = null;
        }
    }

    public interface ThreeLoginListener {
        void onLoginSuccess(SHARE_MEDIA platform, ThreeLoginEntity loginEntity);

        void onLoginError();

        void onLoginCancel();
    }
}
