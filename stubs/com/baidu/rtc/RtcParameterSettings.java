// Stand-in for the Baidu RTC SDK's room parameter settings (com.baidu.rtc.RtcParameterSettings), which no registry serves.
package com.baidu.rtc;

public class RtcParameterSettings {

    public enum RtcParamSettingType {
        RTC_PARAM_SETTINGS_ALL
    }

    public boolean HasAudio = true;
    public boolean HasVideo = true;
    public boolean HasData = false;
    public boolean AutoPublish = true;
    public boolean AutoSubScribe = true;
    public int ConnectionTimeoutMs = 5000;
    public int ReadTimeoutMs = 5000;

    public static RtcParameterSettings getDefaultSettings() {
        return new RtcParameterSettings();
    }
}
