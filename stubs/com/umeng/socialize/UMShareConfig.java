// Stand-in for the Umeng share SDK's behaviour settings (com.umeng.socialize.UMShareConfig).
package com.umeng.socialize;

/**
 * Settings are only stored; nothing here reads them.
 */
public class UMShareConfig {
    int sinaAuthType;
    boolean needAuthOnGetUserInfo;
    boolean openShareEditActivity;

    public void setSinaAuthType(int type) {
        sinaAuthType = type;
    }

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }

    public void isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
    }
}
