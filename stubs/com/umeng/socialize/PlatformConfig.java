// Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig): keeps the
// keys by platform; nothing is sent anywhere.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> keys = new EnumMap<>(SHARE_MEDIA.class);
    private static String fileProvider;

    public static void setWeixin(String appId, String secret) {
        keys.put(SHARE_MEDIA.WEIXIN, new String[]{appId, secret});
        keys.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, secret});
    }

    public static void setSinaWeibo(String appKey, String secret, String redirectUrl) {
        keys.put(SHARE_MEDIA.SINA, new String[]{appKey, secret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
        keys.put(SHARE_MEDIA.QZONE, new String[]{appId, appKey});
    }

    public static void setDing(String appId) {
        keys.put(SHARE_MEDIA.DINGTALK, new String[]{appId});
    }

    /**
     * The authority is only stored; nothing in this stub reads it.
     */
    public static void setFileProvider(String authority) {
        fileProvider = authority;
    }

    /** Whether keys were set for the platform. */
    public static boolean isConfigured(SHARE_MEDIA platform) {
        return platform != null && keys.containsKey(platform);
    }
}
