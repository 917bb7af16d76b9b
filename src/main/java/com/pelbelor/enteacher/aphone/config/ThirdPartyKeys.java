package com.pelbelor.enteacher.aphone.config;

/**
 * App ids and keys of the share and push services. The real values are not part of the sources;
 * these placeholders keep the services' stand-ins configured.
 */
public class ThirdPartyKeys {
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String speechApiKey = "YOUR_QQ_APP_KEY";
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
    public static final String pushAppKey = "YOUR_PUSH_APP_KEY";
}
