// Stand-in for the Qiyu SDK's notification settings (com.qiyukf.nimlib.sdk.StatusBarNotificationConfig).
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
    public String customTitleWhenTeamNameEmpty;
    public Class<? extends android.app.Activity> notificationEntrance;
}
