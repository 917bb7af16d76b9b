/*
 * Holds one voice-change option and converts it to and from JSON. toJson and parse round-trip the
 * id, name and type but not the icon resource. convert4Report builds a separate payload that has
 * only a sound id and name, and falls back to getDefault when given null. Equality depends on the
 * id alone.
 */
package com.baidu.arview.fakevoice.bean;

import android.text.TextUtils;

import com.baidu.arview.R;
import com.baidu.ugc.utils.ResourceReader;

import org.json.JSONObject;

public class FakeVoiceInfo {

    public String id;
    public String name;
    public int type;
    /**
     * Drawable resource id used only for display; it is not written to or read from JSON.
     */
    public int iconResources;

    public FakeVoiceInfo() {
    }

    public FakeVoiceInfo(String id, String name, int type, int iconResources) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.iconResources = iconResources;
    }

    /**
     * 将变声数据转化成上报用的数据结构
     *
     * @param fakeVoiceInfo 变声数据，为空时使用默认变声
     * @return 上报用的 JSON 字符串
     */
    public static String convert4Report(FakeVoiceInfo fakeVoiceInfo) {
        // A null argument is replaced by the default voice, so the report always carries an id and
        // a name.
        fakeVoiceInfo = fakeVoiceInfo == null ? FakeVoiceInfo.getDefault() : fakeVoiceInfo;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sound_id", fakeVoiceInfo.id);
            jsonObject.put("sound_name", fakeVoiceInfo.name);
        } catch (Exception e) {
            // Failure yields an empty string, whereas toJson yields null in the same case.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Missing keys do not fail: optString gives "" and optInt gives 0. For example, {"id":"5"}
     * gives id "5", name "" and type 0. Malformed JSON returns null.
     */
    public static FakeVoiceInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        FakeVoiceInfo model = new FakeVoiceInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            model.id = jsonObject.optString("id");
            model.name = jsonObject.optString("name");
            model.type = jsonObject.optInt("type");
        } catch (Exception e) {
            return null;
        }
        return model;
    }

    /**
     * A null input gives null, which callers must handle.
     */
    public static String toJson(FakeVoiceInfo fakeVoiceInfo) {
        if (null == fakeVoiceInfo) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", fakeVoiceInfo.id);
            jsonObject.put("name", fakeVoiceInfo.name);
            jsonObject.put("type", fakeVoiceInfo.type);
        } catch (Exception e) {
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Builds a new object on each call, reading its name from a string resource.
     */
    public static FakeVoiceInfo getDefault() {
        FakeVoiceInfo defaultVoice = new FakeVoiceInfo();
        defaultVoice.id = "0";
        defaultVoice.name = ResourceReader.getString(R.string.ugc_fake_voice_origin);
        defaultVoice.type = 0;
        return defaultVoice;
    }

    /**
     * Only the id is compared, so two options with the same id but different names are equal, and
     * two null ids are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FakeVoiceInfo)) {
            return false;
        }
        if (TextUtils.equals(this.id, ((FakeVoiceInfo) obj).id)) {
            return true;
        }
        return false;
    }
}
