/*
 * Holds a named bundle of beauty settings (a group) plus the face-knead file path and selection,
 * gender and group tags. parse first reads the group's own fields through the parent. It then
 * reads the "values" (or "value") array into child entities and splits them twice: by hidden flag
 * into mBeautyValues and mHideValues, and by face-skin type into the skin and feature lists. A
 * "hideValues" object of name-to-number pairs adds more hidden entries. toJson writes visible and
 * hidden children together into one "values" array. beautyData2Map flattens the children into a
 * type-to-value map, and the parent's setfaceBeauty reads getFeaturesList, getHideValues and
 * getFaceKneadPath. The static helpers convert JSON arrays and objects into float arrays and
 * MFilterType/Float pair lists.
 */
package com.baidu.arview.highbeauty.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.baidu.arview.highbeauty.FacialBeautyDataManager;
import com.baidu.arview.highbeauty.FacialFeaturesBeautyDataManager;
import com.baidu.arview.utils.SafeConcurrentHashMap;
import com.baidu.minivideo.arface.bean.BeautyType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美颜实体类
 */
public class DuBeautyGroupEntity extends DuBeautyEntity {
    /**
     * The type under which the knead path is sent to the renderer and stored by beautyData2Map.
     */
    public static final BeautyType sFaceKneadPathType = BeautyType.beautyJsonPath;
    public static final int GENDER_FEMALE = 0; // 女性
    public static final int GENDER_MALE = 1; // 男性
    public static final String DEAUTY_GROUP_NONE = "none"; // 不使用美颜
    public static final String DEAUTY_GROUP_DEFAULT = "default";
    public static final String DEAUTY_GROUP_NORMAL = "normal";
    private static final String TAG = "DuBeautyGroupEntity";
    public static final String JK_LAST_ITEM_POS = "lastItemPos";
    public static final String JK_VALUES = "values";
    public static final String JK_VALUE = "value";
    public static final String JK_HIDE_VALUES = "hideValues";
    public static final String JK_FACE_DATA_SELECT = "select";
    public static final String JK_FACE_DATA_GENDER = "gender";
    public static final String JK_FACE_DATA_GROUP = "group";
    public static final String JK_FACE_KNEAD_PATH = "beautyJsonPath";
    public static final String JK_FACE_KNEAD_PARENT_PATH = "beautyJsonParentPath";
    /**
     * After parse, these lists share entity objects with mBeautyValues and mHideValues.
     * addBeautyValue stores the caller's object here but a copy in the value lists. They are
     * final, so they are never null; parse clears them in place.
     */
    private final List<DuBeautyEntity> mFeaturesLnList = new ArrayList<>();
    private final List<DuBeautyEntity> mFaceSkinLnList = new ArrayList<>();
    public int mLastItemPos = 0;
    public List<DuBeautyGroupEntity> mDefaultBeautyGroups = null;
    public List<DuBeautyEntity> mBeautyValues;
    @Deprecated
    public List<DuBeautyEntity> mHideValues;
    private String mFaceKneadRelativePath;
    private String mPath;
    /**
     * Read from "select" by parse; isDefaultSelect is true only for 1.
     */
    private int mSelect = 0; // 是否选中 1选中，0 非选中（默认值）
    public int mGender = GENDER_FEMALE;
    public String mGroup = DuBeautyGroupEntity.DEAUTY_GROUP_NORMAL;
    private String mFaceFolderName;

    public DuBeautyGroupEntity(int id, String name, String iconUrl, float value,
                               FacialFeaturesBeautyDataManager.MFilterType type) {
        super(id, name, iconUrl, value, type);
    }

    public DuBeautyGroupEntity(int id, String name, int iconRes, float value,
                               BeautyType type, String materials) {
        super(id, name, iconRes, value, type, materials);
    }

    public DuBeautyGroupEntity() {
    }

    /**
     * A null or empty array gives null. Elements are read with optDouble, so 2.7 stays 2.7 and a
     * non-numeric element becomes 0.0.
     */
    public static float[] parseFloat(JSONArray array) {
        float[] rets = null;
        if (array != null && array.length() > 0) {
            try {
                final int length = array.length();
                rets = new float[length];
                for (int i = 0; i < length; i++) {
                    rets[i] = (float) array.optDouble(i, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rets;
    }

    /**
     * A null or empty object gives null. Keys that do not resolve through getType, or that resolve
     * to a null inner type, are skipped. A non-numeric value becomes NaN, because optDouble
     * without a fallback returns NaN. The order follows JSONObject key iteration.
     */
    public static List<Pair<FacialFeaturesBeautyDataManager.MFilterType, Float>> parsePair(JSONObject jsonObject) {
        List<Pair<FacialFeaturesBeautyDataManager.MFilterType, Float>> pairs = null;
        if (jsonObject != null && jsonObject.length() > 0) {
            try {
                pairs = new ArrayList<>(jsonObject.length());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    FacialFeaturesBeautyDataManager.MFilterType ft = null;
                    try {
                        ft = FacialFeaturesBeautyDataManager.getType(key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (ft == null || ft.type == null) {
                        continue;
                    }

                    Pair<FacialFeaturesBeautyDataManager.MFilterType, Float> ffaTypeFloatPair
                            = Pair.create(ft, (float) jsonObject.optDouble(key));
                    pairs.add(ffaTypeFloatPair);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pairs;
    }

    /**
     * A null or empty list gives null. Pairs with a null first are skipped, a repeated name
     * overwrites the earlier entry, and a null second removes the key.
     */
    public static JSONObject toJSONObject(List<Pair<FacialFeaturesBeautyDataManager.MFilterType, Float>> list) {
        if (list != null && list.size() > 0) {
            try {
                JSONObject object = new JSONObject();
                for (Pair<FacialFeaturesBeautyDataManager.MFilterType, Float> pair : list) {
                    if (pair == null || pair.first == null) {
                        continue;
                    }
                    object.put(pair.first.name(), pair.second);
                }
                return object;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * A later entry with the same type overwrites an earlier one. beautyData2Map passes visible
     * entries before hidden ones, so hidden values win. Only getValue is stored, never materials.
     */
    private static void transBeautyEntityList2Map(Map<BeautyType, Object> map,
                                                  List<DuBeautyEntity> entities) {
        if (entities == null) {
            return;
        }
        final int N = entities.size();
        for (int i = 0; i < N; i++) {
            DuBeautyEntity entity = entities.get(i);
            if (entity == null) {
                continue;
            }
            map.put(entity.getType(), entity.getValue());
        }
    }

    /**
     * The two value lists are created even when entity is null. The copy's default is reset to the
     * current value. For example, value 0.7 with default 0.5 is stored as 0.7 and 0.7, so
     * restoring defaults returns to the value at the time it was added.
     */
    public void addBeautyValue(DuBeautyEntity entity) {
        if (mBeautyValues == null) {
            mBeautyValues = new ArrayList<>();
        }
        if (mHideValues == null) {
            mHideValues = new ArrayList<>();
        }

        if (entity == null) {
            return;
        }
        // 值拷贝数据后再存储
        DuBeautyEntity copyEntity = entity.copy();
        copyEntity.setDefValue(entity.getValue());
        copyEntity.setValue(entity.getValue());
        if (copyEntity.getHide()) {
            mHideValues.add(copyEntity);
        } else {
            mBeautyValues.add(copyEntity);
        }

        if (isFaceSkin(entity.getType())) {
            mFaceSkinLnList.add(entity);
        } else {
            mFeaturesLnList.add(entity);
        }
    }

    /**
     * Iterates over copies of the value lists, and always adds the knead path under
     * beautyJsonPath.
     */
    public Map<BeautyType, Object> beautyData2Map() {
        Map<BeautyType, Object> valueMap = new SafeConcurrentHashMap<>();

        List<DuBeautyEntity> beautyValues = getBeautyValues();
        List<DuBeautyEntity> hideValues = getHideValues();
        transBeautyEntityList2Map(valueMap,
                beautyValues == null ? null : new ArrayList<DuBeautyEntity>(beautyValues));
        transBeautyEntityList2Map(valueMap,
                hideValues == null ? null : new ArrayList<DuBeautyEntity>(hideValues));

        valueMap.put(BeautyType.beautyJsonPath, getFaceKneadPath());
        return valueMap;
    }

    /**
     * The parent rule (same id or same type) is tried first. Otherwise the objects must be the
     * same class and share a non-empty name.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = super.equals(o);
        if (result) {
            return result;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        DuBeautyGroupEntity that = (DuBeautyGroupEntity) o;
        result = !TextUtils.isEmpty(this.name)
                && !TextUtils.isEmpty(that.name) && this.name
                .equals(that.name);

        return result;
    }

    /**
     * Builds {"<id>": {name: value, ...}}. Hidden entries are written after visible ones and
     * overwrite them on the same name. A null name or a NaN value makes put throw; the catch then
     * skips the outer put, and the result is "{}".
     */
    public String formatReportData() {
        JSONObject eparam = new JSONObject();
        try {
            JSONObject groupParam = new JSONObject();
            if (mBeautyValues != null) {
                for (DuBeautyEntity entity : mBeautyValues) {
                    if (entity == null) {
                        continue;
                    }
                    groupParam.put(entity.name, entity.value);
                }
            }
            if (mHideValues != null) {
                for (DuBeautyEntity entity : mHideValues) {
                    if (entity == null) {
                        continue;
                    }
                    groupParam.put(entity.name, entity.value);
                }
            }
            eparam.put("" + getId(), groupParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eparam.toString();
    }

    public List<DuBeautyEntity> getBeautyValues() {
        return mBeautyValues;
    }

    public List<DuBeautyGroupEntity> getDefaultBeautyGroups() {
        return mDefaultBeautyGroups;
    }

    /**
     * Plain concatenation: "dir" and "a.json" give "dir/a.json" on a '/' separator. Absent JSON
     * keys give empty strings, so the result is just the separator.
     */
    public String getFaceKneadPath() {
        return mPath + File.separator + mFaceKneadRelativePath;
    }

    public BeautyType getFaceKneadType() {
        return sFaceKneadPathType;
    }

    public List<DuBeautyEntity> getFaceSkinList() {
        return mFaceSkinLnList;
    }

    public List<DuBeautyEntity> getFeaturesList() {
        return mFeaturesLnList;
    }

    public List<DuBeautyEntity> getHideValues() {
        return mHideValues;
    }

    public boolean hasFaceSkin() {
        return (mFaceSkinLnList != null && !mFaceSkinLnList.isEmpty());
    }

    public boolean hasFeatures() {
        return (mFeaturesLnList != null && !mFeaturesLnList.isEmpty());
    }

    public boolean isDefaultSelect() {
        return mSelect == 1;
    }

    public boolean isNone() {
        // True only when name equals the one-character literal shown.
        return !TextUtils.isEmpty(name) && name.equals("\u65e0");
    }

    @Override
    public boolean parse(JSONObject jsObj) {
        if (jsObj == null) {
            return false;
        }

        // The parent's result is ignored, so a group whose own type does not resolve still reads
        // its children and returns true.
        super.parse(jsObj);

        mLastItemPos = jsObj.optInt(JK_LAST_ITEM_POS, 0);
        // The value lists are replaced with new lists, so references callers obtained earlier keep
        // their old contents.
        mBeautyValues = new ArrayList<>();
        mHideValues = new ArrayList<>();
        mFaceSkinLnList.clear();
        mFeaturesLnList.clear();

        // "values" is preferred; the "value" array is read only when "values" is absent.
        JSONArray array = jsObj.optJSONArray(DuBeautyGroupEntity.JK_VALUES);
        if (array == null) {
            array = jsObj.optJSONArray(DuBeautyGroupEntity.JK_VALUE);
        }
        if (array != null) {
            final int N = array.length();
            for (int i = 0; i < N; i++) {
                JSONObject itemObj = array.optJSONObject(i);
                if (itemObj == null) {
                    continue;
                }
                DuBeautyEntity valueEntity = new DuBeautyEntity();
                // Children without a resolvable type are dropped.
                if (!valueEntity.parse(itemObj)) {
                    continue;
                }
                if (valueEntity.getHide()) {
                    mHideValues.add(valueEntity);
                } else {
                    mBeautyValues.add(valueEntity);
                }

                // Each child lands in exactly one visible/hidden list and in exactly one
                // skin/feature list.
                if (isFaceSkin(valueEntity.getType())) {
                    mFaceSkinLnList.add(valueEntity);
                } else {
                    mFeaturesLnList.add(valueEntity);
                }
            }
        }

        // Each key must be an MFilterType constant name. valueOf throws for any other name, the
        // exception leaves this method, and parse(String) catches it and returns false. These
        // entries are hidden only and are not added to the skin or feature lists.
        JSONObject jo = jsObj.optJSONObject(JK_HIDE_VALUES);
        if (jo != null) {
            for (Iterator<?> it = jo.keys(); it.hasNext(); ) {
                final String key = (String) it.next();
                final float val = (float) jo.optDouble(key);
                final FacialFeaturesBeautyDataManager.MFilterType type =
                        FacialFeaturesBeautyDataManager.MFilterType.valueOf(key);
                DuBeautyEntity entity = new DuBeautyEntity();
                entity.setDefValue(val);
                entity.setValue(val);
                entity.setType(type);
                entity.setHide(true);
                mHideValues.add(entity);
            }
        }

        // Falls back to a default icon chosen by group id when neither JSON nor the type supplied
        // one.
        if (getIconId() == 0) {
            setIconId(FacialBeautyDataManager.getDefIcon(getId()));
        }

        // Absent keys give 0, meaning unselected and female.
        mSelect = jsObj.optInt(JK_FACE_DATA_SELECT);
        mGender = jsObj.optInt(JK_FACE_DATA_GENDER);

        mGroup = jsObj.optString(JK_FACE_DATA_GROUP);
        if (TextUtils.isEmpty(mGroup)) {
            mGroup = DuBeautyGroupEntity.DEAUTY_GROUP_NORMAL;
        }

        mFaceKneadRelativePath = jsObj.optString(JK_FACE_KNEAD_PATH);
        mPath = jsObj.optString(JK_FACE_KNEAD_PARENT_PATH);
        return true;
    }

    public void setDefaultBeautyGroups(List<DuBeautyGroupEntity> groups) {
        this.mDefaultBeautyGroups = groups;
    }

    /**
     * Overrides the parent path read from "beautyJsonParentPath".
     */
    public void setPath(String path) {
        mPath = path;
    }

    /**
     * Hidden children go into "values" with their visible flag set to 0, so parse splits them out
     * again. No "hideValues" object is written.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put(JK_LAST_ITEM_POS, mLastItemPos);
            JSONArray array = new JSONArray();
            if (mBeautyValues != null) {
                for (DuBeautyEntity data : mBeautyValues) {
                    if (data == null) {
                        continue;
                    }
                    array.put(data.toJson());
                }
            }

            if (mHideValues != null) {
                for (DuBeautyEntity data : mHideValues) {
                    if (data == null) {
                        continue;
                    }
                    array.put(data.toJson());
                }
            }
            json.put(JK_VALUES, array);

            json.put(JK_FACE_DATA_SELECT, mSelect);
            json.put(JK_FACE_DATA_GENDER, mGender);
            json.put(JK_FACE_DATA_GROUP, mGroup);
            json.put(JK_FACE_KNEAD_PATH, mFaceKneadRelativePath);
            json.put(JK_FACE_KNEAD_PARENT_PATH, mPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
