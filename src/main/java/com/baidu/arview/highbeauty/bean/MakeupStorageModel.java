/*
 * Holds one makeup group list with its selected position, and converts it to and from a JSON
 * object with "position" and "data" keys through the Jsonable interface. toJson serialises each
 * group with the group's own toJson, and parse(JSONObject) rebuilds the list from entries that
 * DuBeautyGroupEntity.parse accepts. verCode and verName are neither written nor read by these
 * methods.
 */
package com.baidu.arview.highbeauty.bean;

import android.text.TextUtils;

import com.baidu.arview.custom.Jsonable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeupStorageModel implements Jsonable {
    public final static String TAG = "MakeupStorageModel";
    public final static boolean DEBUG = false;

    public int mPosition = 0;
    public List<DuBeautyGroupEntity> mData = new ArrayList<>();
    public int verCode; // 版本
    public String verName; // 版本名

    public boolean hasData() {
        return mData != null && mData.size() > 0;
    }

    /**
     * Returns false for null or empty text, or when building the JSONObject or parsing it throws.
     */
    @Override
    public boolean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            return parse(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public JSONObject toJson() {
        // Null groups are skipped, and an empty or null mData still produces an empty "data"
        // array.
        JSONObject root = null;
        JSONArray mList = new JSONArray();
        if ((mData != null) && (mData.size() > 0)) {
            for (int i = 0; i < mData.size(); i++) {
                DuBeautyGroupEntity entity = mData.get(i);
                if (entity != null) {
                    mList.put(entity.toJson());
                }
            }
        }


        root = new JSONObject();

        try {
            root.put("position", mPosition);
            root.put("data", mList);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return root;
    }

    /**
     * Fewer than two entries returns false and leaves mPosition and mData untouched. Past that
     * check, mData is replaced even if every entry is rejected. A JSONException (for example a
     * non-object entry) stops the loop, keeps the groups read so far and still returns true.
     */
    public boolean parse(JSONObject root) {
        try {
            JSONArray mList = root.optJSONArray("data");
            if (mList == null || mList.length() <= 1) {
                return false;
            }

            mPosition = root.optInt("position", 0);
            mData = new ArrayList<>();
            for (int i = 0; i < mList.length(); i++) {
                JSONObject localJson = mList.getJSONObject(i);

                DuBeautyGroupEntity entity = new DuBeautyGroupEntity();
                if (entity.parse(localJson)) {
                    mData.add(entity);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return true;
    }
}
