/*
 * Collects settings for the in-app customer service SDK and a direct way to dial support.
 * getOptions builds and caches the SDK options from a user, with a customized avatar and a
 * notification setup whose tap opens MainActivity. buildConsultSource describes where a chat is
 * opened from, and buildUserInfo turns the user's fields into the JSON array string the SDK takes
 * as user data. The service name used in titles is the app name followed by "客服".
 */
package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import org.json.JSONObject;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 描述：客服
 */
public class CustomerServiceUtil {

    // 受理组Id（占位值，需替换为实际值）
    private static final int GROUP_ID = 0;

    // 受理组Id（占位值，需替换为实际值）
    private static final int DEFAULT_GROUP_ID = 0;

    //客服电话
    private static final String SERVICE_PHONE = "4000000000";

    public static void callServicePhone(Context context) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE)));
    }

    /**
     * Keeps the options from the latest getOptions call that had a user.
     */
    private static YSFOptions ysfOptions;

    private static StatusBarNotificationConfig buildNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 开发者自定义配置消息到达提醒，这个选项内容用：“XXX有新消息”
        config.customTitleWhenTeamNameEmpty = getServiceName() + "有新消息";
        // 点击通知后所启动的Activity
        config.notificationEntrance = MainActivity.class;

        return config;
    }

    public static YSFOptions getOptions(UserEntity userInfo) {
        if (userInfo == null) {
            // Without a user, returns the cached options from an earlier call, which stays null if
            // none was built yet.
            return ysfOptions;
        }
        ysfOptions = new YSFOptions();
        ysfOptions.uiCustomization = buildUICustomization(userInfo);
        ysfOptions.statusBarNotificationConfig = buildNotificationConfig();

        return ysfOptions;
    }

    public static String getServiceName() {
        return OauthApplicationLike.getContext().getResources().getString(R.string.app_name) + "客服";
    }

    public static ConsultSource buildConsultSource(Context context, int vipLevel) {
        // The page title is the class name of the calling context, for example the activity class.
        String pageTitle = context.getClass().getName();
        String sourceTitle = getServiceName();
        String customInfo = "custom information string";

        ConsultSource source = new ConsultSource(pageTitle, sourceTitle, customInfo);
        source.groupId = DEFAULT_GROUP_ID; //设置受理组Id
        // Shifts the level down by one, so vipLevel 1 becomes 0 and 3 becomes 2.
        source.vipLevel = vipLevel - 1;
        Log.e("vipLevel", "" + vipLevel);
        // With robotFirst false, the chat is not routed to a bot first.
        source.robotFirst = false;

        return source;
    }

    private static UICustomization buildUICustomization(UserEntity userInfo) {
        // 顾客端
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.rightAvatar = image.fresco.FrescoHelper.httpUri(userInfo.avatar_url).toString();
        uiCustomization.titleCenter = true;
        return uiCustomization;
    }

    /**
     * 设置顾客信息
     */
    public static YSFUserInfo buildUserInfo(UserEntity userEntity) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = String.valueOf(userEntity.user_id);
        StringBuilder builder = new StringBuilder();
        // JSONObject.quote adds the quotes and escapes the user's text, so a name containing a
        // quote mark keeps the JSON array valid.
        builder.append("[{\"key\":\"real_name\", \"value\":" + JSONObject.quote(userEntity.real_name) + "},");
        builder.append("{\"key\":\"mobile_phone\", \"value\":" + JSONObject.quote(userEntity.phone) + ",");
        builder.append(" \"hidden\":false},");
        builder.append("{\"key\":\"avatar\", \"value\": " + JSONObject.quote(userEntity.avatar_url) + "},");
        // The gold value is written as userEntity.gold / 100 inside quotes, so the SDK receives it
        // as a string labelled 园丁币.
        builder.append("{\"key\":\"gold\", \"label\":\"园丁币\", \"value\":\"" + userEntity.gold / 100 + "\"}]");
        userInfo.data = builder.toString();
        return userInfo;
    }

}
