/*
 * Stores the AR view module's settings in one private SharedPreferences file: four beauty levels,
 * the chosen filter as JSON, the current face-beauty names, two beauty group lists each with a
 * version, and a flag for the edit tip. Every accessor reopens the file through sp(), which needs
 * ContextConstant.setContext to have run, and each write uses its own editor ending in apply().
 */
package com.baidu.arview.custom;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.arview.filter.bean.FilterItem;

/** The AR view module's saved settings: beauty levels, filter, beauty group lists. */
public class UgcSharedPreferences {
    private static final String SP_NAME = "ugc_ar_settings";
    private static final String KEY_WHITE = "beauty_white_level";
    private static final String KEY_BLUR = "beauty_blur_level";
    private static final String KEY_BIGGER_EYE = "beauty_bigger_eye_level";
    private static final String KEY_THIN_FACE = "beauty_thin_face_level";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_CUR_FACE_BEAUTY = "cur_face_beauty_name";
    private static final String KEY_EDIT_CUR_FACE_BEAUTY = "edit_cur_face_beauty_name";
    private static final String KEY_BEAUTY_LIST = "face_beauty_list";
    private static final String KEY_BEAUTY_LIST_VER = "face_beauty_list_ver";
    private static final String KEY_EDIT_BEAUTY_LIST = "edit_face_beauty_list";
    private static final String KEY_EDIT_BEAUTY_LIST_VER = "edit_face_beauty_list_ver";
    private static final String KEY_EDIT_ENTER_TIP = "show_facial_beauty_edit_enter_tip";

    /**
     * getSharedPreferences hands back the same cached instance for a name, so calling it on every
     * access is cheap; while ContextConstant holds no context, every method here throws.
     */
    private static SharedPreferences sp() {
        return ContextConstant.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(String key, boolean value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }

    public static void setValue(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void setValue(String key, String value) {
        // A null value removes the key, after which getString returns null again.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    /**
     * Each beauty level reads as 0 until it is first set.
     */
    public static int getWhiteLevel() {
        return getInt(KEY_WHITE, 0);
    }

    public static void setWhiteLevel(int level) {
        setValue(KEY_WHITE, level);
    }

    public static int getBlurLevel() {
        return getInt(KEY_BLUR, 0);
    }

    public static void setBlurLevel(int level) {
        setValue(KEY_BLUR, level);
    }

    public static int getBiggerEyeLevel() {
        return getInt(KEY_BIGGER_EYE, 0);
    }

    public static void setBiggerEyeLevel(int level) {
        setValue(KEY_BIGGER_EYE, level);
    }

    public static int getThinFaceLevel() {
        return getInt(KEY_THIN_FACE, 0);
    }

    public static void setThinFaceLevel(int level) {
        setValue(KEY_THIN_FACE, level);
    }

    public static FilterItem getFilter() {
        String json = getString(KEY_FILTER);
        // With nothing stored the result is null and the parser is not called.
        return json == null ? null : FilterItem.parse(json);
    }

    public static void setFilter(FilterItem filterItem) {
        // Passing null clears the saved filter, since putString with null removes the key.
        setValue(KEY_FILTER, filterItem == null ? null : FilterItem.toJson(filterItem));
    }

    public static String getCurFaceBeautyName() {
        return getString(KEY_CUR_FACE_BEAUTY);
    }

    public static void setCurFaceBeautyName(String name) {
        setValue(KEY_CUR_FACE_BEAUTY, name);
    }

    public static void setEditCurFaceBeautyName(String name) {
        setValue(KEY_EDIT_CUR_FACE_BEAUTY, name);
    }

    public static void setBeautyGroupList(String data, int ver) {
        // Data and version are put through one editor, so both land in the same apply and stay
        // paired.
        sp().edit().putString(KEY_BEAUTY_LIST, data).putInt(KEY_BEAUTY_LIST_VER, ver).apply();
    }

    public static String getFaceBeautyList() {
        return getString(KEY_BEAUTY_LIST);
    }

    public static int getFaceBeautyListVer() {
        // Reads 0 while no list has been stored.
        return getInt(KEY_BEAUTY_LIST_VER, 0);
    }

    public static void setEditBeautyGroupList(String data, int ver) {
        sp().edit().putString(KEY_EDIT_BEAUTY_LIST, data).putInt(KEY_EDIT_BEAUTY_LIST_VER, ver).apply();
    }

    public static String getEditFaceBeautyList() {
        return getString(KEY_EDIT_BEAUTY_LIST);
    }

    public static int getEditFaceBeautyListVer() {
        return getInt(KEY_EDIT_BEAUTY_LIST_VER, 0);
    }

    public static boolean isShowFacialBeautyEditEnterTip() {
        // Defaults to true, so the tip keeps showing until it is set to false.
        return getBoolean(KEY_EDIT_ENTER_TIP, true);
    }

    public static void setShowFacialBeautyEditEnterTip(boolean show) {
        setValue(KEY_EDIT_ENTER_TIP, show);
    }
}
