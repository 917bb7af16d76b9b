// Stand-in for the JVerification SDK's authorisation page configuration (cn.jiguang.verifysdk.api.JVerifyUIConfig):
// the builder keeps every setting by name; the stand-in shows no authorisation page.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {
    private final Map<String, Object> settings;
    private final List<View> customViews;

    private JVerifyUIConfig(Builder builder) {
        settings = new HashMap<>(builder.settings);
        customViews = new ArrayList<>(builder.customViews);
    }

    public Object getSetting(String name) {
        return settings.get(name);
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean value) { return put("statusBarColorWithNav", value); }
        public Builder setStatusBarDarkMode(boolean value) { return put("statusBarDarkMode", value); }
        public Builder setNavReturnImgPath(String value) { return put("navReturnImgPath", value); }
        public Builder setNavReturnBtnHidden(boolean value) { return put("navReturnBtnHidden", value); }
        public Builder setNavText(String value) { return put("navText", value); }
        public Builder setNavColor(int value) { return put("navColor", value); }
        public Builder setNavTextColor(int value) { return put("navTextColor", value); }
        public Builder setNavReturnBtnOffsetX(int value) { return put("navReturnBtnOffsetX", value); }
        public Builder setNavTextSize(int value) { return put("navTextSize", value); }
        public Builder setLogoHidden(boolean value) { return put("logoHidden", value); }
        public Builder setNavHidden(boolean value) { return put("navHidden", value); }
        public Builder setNumberSize(int value) { return put("numberSize", value); }
        public Builder setNumberColor(int value) { return put("numberColor", value); }
        public Builder setNumFieldOffsetY(int value) { return put("numFieldOffsetY", value); }
        public Builder setNumberTextBold(boolean value) { return put("numberTextBold", value); }
        public Builder setSloganHidden(boolean value) { return put("sloganHidden", value); }
        public Builder setSloganTextSize(int value) { return put("sloganTextSize", value); }
        public Builder setSloganTextColor(int value) { return put("sloganTextColor", value); }
        public Builder setSloganOffsetY(int value) { return put("sloganOffsetY", value); }
        public Builder setPrivacyCheckboxSize(int value) { return put("privacyCheckboxSize", value); }
        public Builder setPrivacyOffsetY(int value) { return put("privacyOffsetY", value); }
        public Builder setPrivacyTextSize(int value) { return put("privacyTextSize", value); }
        public Builder setPrivacyOffsetX(int value) { return put("privacyOffsetX", value); }
        public Builder setPrivacyWithBookTitleMark(boolean value) { return put("privacyWithBookTitleMark", value); }
        public Builder setPrivacyTextCenterGravity(boolean value) { return put("privacyTextCenterGravity", value); }
        public Builder setPrivacyNavColor(int value) { return put("privacyNavColor", value); }
        public Builder setPrivacyNavTitleTextColor(int value) { return put("privacyNavTitleTextColor", value); }
        public Builder setPrivacyNavTitleTextSize(int value) { return put("privacyNavTitleTextSize", value); }
        public Builder setPrivacyNavReturnBtn(View value) { return put("privacyNavReturnBtn", value); }
        public Builder setPrivacyStatusBarColorWithNav(boolean value) { return put("privacyStatusBarColorWithNav", value); }
        public Builder setNeedStartAnim(boolean value) { return put("needStartAnim", value); }
        public Builder setNeedCloseAnim(boolean value) { return put("needCloseAnim", value); }
        public Builder setUncheckedImgPath(String value) { return put("uncheckedImgPath", value); }
        public Builder setCheckedImgPath(String value) { return put("checkedImgPath", value); }
        public Builder setPrivacyState(boolean value) { return put("privacyState", value); }
        public Builder setLogBtnText(String value) { return put("logBtnText", value); }
        public Builder setLogBtnTextColor(int value) { return put("logBtnTextColor", value); }
        public Builder setLogBtnTextSize(int value) { return put("logBtnTextSize", value); }
        public Builder setLogBtnImgPath(String value) { return put("logBtnImgPath", value); }
        public Builder setLogBtnHeight(int value) { return put("logBtnHeight", value); }
        public Builder setLogBtnOffsetY(int value) { return put("logBtnOffsetY", value); }
        public Builder setNavTransparent(boolean value) { return put("navTransparent", value); }

        public Builder enableHintToast(boolean enable, android.widget.Toast toast) {
            put("hintToast", toast);
            return put("enableHintToast", enable);
        }

        public Builder setPrivacyText(String begin, String separator1, String separator2, String end) {
            return put("privacyText", new String[]{begin, separator1, separator2, end});
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("appPrivacyTwo", new String[]{name, url});
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("appPrivacyColor", new int[]{baseColor, linkColor});
        }

        /**
         * Only the view is kept; finishFlag and the click callback are ignored, so the callback
         * never runs, while the SDK calls it when the view is tapped on its authorisation page.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
