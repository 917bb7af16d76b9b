/*
 * Reads makeuplist.json from a directory and turns it into male and female lists of makeup
 * category groups, each holding its item entries. parse(File) reads the file text and hands the
 * JSON object to parse(String, JSONObject), which reads verCode and then each gender block. For
 * each block, parseGenderData maps every group's "type" to a category entity through
 * getMakeupCategoryInfo, and parseChildList fills that entity with items. Item icon and material
 * paths are resolved against the directory path. A file that cannot be read or parsed yields null
 * instead of an object.
 */
package com.baidu.arview.highbeauty.bean;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.arview.R;
import com.baidu.arview.custom.ContextConstant;
import com.baidu.arview.highbeauty.FacialMakeupPresetHelper;
import com.baidu.arview.utils.ResourceUtils;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.baidu.minivideo.arface.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 美妆网络数据
 */

public class MakeupNetData {

    private static final String TAG = "MakeupNetData";
    /**
     * Name of the config file that parse(File) looks for directly inside the given directory.
     */
    private static final String MAKEUP_CONFIG_FILE = "makeuplist.json";
    /**
     * Each list is set only when its gender block exists; index 0 is the "none" entry whenever the
     * list is non-empty, and the fields are package-private so same-package code reads the
     * positions directly.
     */
    public List<DuBeautyGroupEntity> mListMale;
    int mMalePosition;
    public List<DuBeautyGroupEntity> mListFemale;
    int mFemalePosition;
    /**
     * Top-level "verCode" of the config, 0 when the key is missing because optInt defaults to 0.
     */
    private int mVerCode;

    public int getVerCode() {
        return mVerCode;
    }

    /**
     * Builds a new category entity for a group type, with a fixed id, label, drawable and default
     * strength of 0.5; lips, cheeks and highlight take their labels from string resources while
     * the rest use literal text. An unrecognised type returns null, and parseGenderData then drops
     * that group. It needs the context from ContextConstant to be available.
     */
    private static DuBeautyGroupEntity getMakeupCategoryInfo(String type) {
        DuBeautyGroupEntity resultEntity;
        Resources resource = ContextConstant.getContext().getResources();
        switch (type) {
            case "lips":
                resultEntity = new DuBeautyGroupEntity(100,
                        resource.getString(R.string.beauty_makeup_lips),
                        ResourceUtils.getDrawableId("beauty_makeup_lips"), 0.5f, BeautyType.lips, null);
                break;

            case "cheeks":
                resultEntity = new DuBeautyGroupEntity(200,
                        resource.getString(R.string.beauty_makeup_cheeks),
                        ResourceUtils.getDrawableId("beauty_makeup_cheeks"), 0.5f, BeautyType.cheeks, null);
                break;

            case "highlight":
                resultEntity = new DuBeautyGroupEntity(300,
                        resource.getString(R.string.beauty_makeup_highlight),
                        ResourceUtils.getDrawableId("beauty_makeup_highlight"), 0.5f, BeautyType.highlight, null);
                break;
            case "eyeball":
                resultEntity = new DuBeautyGroupEntity(300,
                        "美瞳",
                        ResourceUtils.getDrawableId("beauty_makeup_eyeball"), 0.5f, BeautyType.eyeball, null);
                break;
            case "eyeshadow":
                resultEntity = new DuBeautyGroupEntity(300,
                        "眼影",
                        ResourceUtils.getDrawableId("beauty_makeup_eyeshadow"),
                        0.5f, BeautyType.eyeshadow, null);
                break;
          case "eyebrow":
                resultEntity = new DuBeautyGroupEntity(300,
                        "眉毛",
                        ResourceUtils.getDrawableId("beauty_makeup_eyebrow"),
                        0.5f, BeautyType.eyebrow, null);
                break;
            case "eyeliner":
                resultEntity = new DuBeautyGroupEntity(300,
                        "眼线",
                        ResourceUtils.getDrawableId("beauty_makeup_eyeliner"),
                        0.5f, BeautyType.eyeliner, null);
                break;
            case "eyelash":
                resultEntity = new DuBeautyGroupEntity(300,
                        "睫毛",
                        ResourceUtils.getDrawableId("beauty_makeup_eyeball"),
                        0.5f, BeautyType.eyelash, null);
                break;
            default:
                resultEntity = null;
                break;
        }
        return resultEntity;
    }

    /**
     * Any read or JSON error is only printed and leaves mJObj null, so the overload below returns
     * null; dir itself must be non-null because getAbsolutePath runs outside the try.
     */
    public static MakeupNetData parse(File dir) {
        JSONObject mJObj = null;
        try {
            String content = FileUtil.readFileText(new File(dir, MAKEUP_CONFIG_FILE));
            mJObj = new JSONObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parse(dir.getAbsolutePath(), mJObj);
    }

    private static MakeupNetData parse(String dir, JSONObject json) {
        // An empty object is treated the same as a failed read.
        if (json == null || json.length() == 0) {
            return null;
        } else {
            MakeupNetData result = new MakeupNetData();
            result.mVerCode = json.optInt("verCode");

            // A missing gender block leaves that list null and its position at 0.
            JSONObject male = json.optJSONObject("male");

            if (male != null) {
                result.mMalePosition = male.optInt("position");
                JSONArray mList = male.optJSONArray("data");

                result.mListMale = parseGenderData(dir, mList);
                // The "none" entry is added only when at least one recognised group was parsed, so
                // real groups start at index 1 and an empty list stays empty.
                if ((result.mListMale != null) && (result.mListMale.size() > 0)) {
                    result.mListMale.add(0, FacialMakeupPresetHelper.getNoneEntity());
                }
            }

            JSONObject female = json.optJSONObject("female");

            if (female != null) {
                result.mFemalePosition = female.optInt("position");
                JSONArray mList = female.optJSONArray("data");
                result.mListFemale = parseGenderData(dir, mList);
                if ((result.mListFemale != null) && (result.mListFemale.size() > 0)) {
                    result.mListFemale.add(0, FacialMakeupPresetHelper.getNoneEntity());
                }

            }
            return result;

        }

    }


    /**
     * Returns null only when the "data" array is missing; if no group type is recognised, the list
     * is empty rather than null.
     */
    private static List<DuBeautyGroupEntity> parseGenderData(String dir, JSONArray mJarr) {
        if (mJarr == null) {
            return null;
        }
        List<DuBeautyGroupEntity> result = new ArrayList<>();
        for (int i = 0; i < mJarr.length(); i++) {
            JSONObject groupJson = (JSONObject) mJarr.opt(i);
            String type = groupJson.optString("type");
            JSONArray child = groupJson.optJSONArray("data");
            DuBeautyGroupEntity mMakeupParentInfo = getMakeupCategoryInfo(type);
            // Called before the null check; parseChildList returns at once when the parent is
            // null, so unknown groups are skipped without parsing their items.
            parseChildList(dir, child, mMakeupParentInfo);
            if (mMakeupParentInfo != null) {
                // A group without "position" gets 2 as its last item position.
                mMakeupParentInfo.mLastItemPos = groupJson.optInt("position", 2);
                result.add(mMakeupParentInfo);
            }


        }
        return result;
    }


    private static DuBeautyGroupEntity parseChildList(String dir, JSONArray mJarr, DuBeautyGroupEntity result) {
        if (mJarr == null || result == null) {
            return result;
        }

        // Appends a separator so relative names can be concatenated, e.g. "/sdcard/makeup" plus
        // "lip.png" gives "/sdcard/makeup/lip.png"; only this local copy changes.
        if (!TextUtils.isEmpty(dir)) {
            // Ensure the folder path ends with a separator
            if (dir.charAt(dir.length() - 1) != File.separatorChar) {
                dir += File.separator;
            }
        }

        for (int i = 0; i < mJarr.length(); i++) {
            DuBeautyEntity entity = new DuBeautyEntity();
            JSONObject childJson = mJarr.optJSONObject(i);
            entity.setId(childJson.optInt("id"));
            String iconPath = childJson.optString("icon");
            // A relative "icon" file path takes priority; "iconName" is read only when it is
            // empty, and the drawable id is set only when the lookup returns a positive id.
            if (!TextUtils.isEmpty(iconPath)) {
                entity.setIcon(Uri.parse(dir + iconPath).toString());
            } else {
                String iconName = childJson.optString("iconName");
                entity.setIconName(iconName);
                if (!TextUtils.isEmpty(iconName)) {
                    int iconId = ResourceUtils.getDrawableId(iconName);
                    if (iconId > 0) {
                        entity.setIconId(iconId);
                    }
                }
            }
            entity.name = childJson.optString("name");
            // The directory is always prefixed, so a missing "path" leaves just the directory as
            // the material path.
            entity.setMaterials(dir + childJson.optString("path"));
            String value = childJson.optString("type");
            // An item's own type overrides the parent's; a name unknown to BeautyType makes
            // valueOf throw, which is caught, so the item falls back to the group's type.
            BeautyType type = null;
            if (!TextUtils.isEmpty(value)) {
                try {
                    type = BeautyType.valueOf(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (type == null) {
                type = result.getType();
            }
            entity.setFilterType(type);
            // optDouble gives NaN for a missing "value", and the float cast keeps it NaN.
            entity.setValue((float) childJson.optDouble("value"));
            // Items are appended in the same order as the JSON array.
            result.addBeautyValue(entity);
        }
        return result;
    }


}
