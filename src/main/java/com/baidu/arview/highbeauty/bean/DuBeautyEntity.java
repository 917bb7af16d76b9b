/*
 * Holds one beauty setting: an id, a name, a type, a current and a default strength, an icon
 * reference, a materials string and a hidden flag. parse fills an entity from JSON under the JK_
 * keys, and toJson writes it back under the same keys. The static helpers push entities into an
 * IDumixRenderer. setfaceBeauty takes either a group entity (knead path, feature list, hidden
 * values) or a single entity, then applies an optional face-skin list. applyBeautyEntityList sends
 * each entry's default value, its current value, or its materials string when the value is NaN.
 * The renderer always receives the type from getType, which prefers the MFilterType's inner type
 * over filterType.
 */
package com.baidu.arview.highbeauty.bean;

import android.text.TextUtils;

import com.baidu.arview.custom.Jsonable;
import com.baidu.arview.highbeauty.FacialFeaturesBeautyDataManager;
import com.baidu.arview.utils.ResourceUtils;
import com.baidu.minivideo.arface.IDumixRenderer;
import com.baidu.minivideo.arface.bean.BeautyType;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滤镜的实体类型
 *
 */
public class DuBeautyEntity implements Jsonable {
    private static final String TAG = "DuBeautyEntity";

    public static final String JK_NAME = "name";
    public static final String JK_ID = "id";
    public static final String JK_TYPE = "type";
    public static final String LJK_TYPE_NAME = "typeName";
    public static final String JK_VALUE = "value";
    public static final String JK_DEF_VALUE = "defValue";
    /**
     * The key string is used as written. parse treats JV_DISABLE (0) as hidden, and treats
     * JV_VISIBLE (1) or an absent key as shown.
     */
    public static final String JK_VISIBLE = "visiable";
    public static final String JK_ICON = "icon";
    // 资源所在路径，可以是 资源id名，可以是本地文件，可以是http路径
    public static final String JK_ICON_NAME = "iconName";
    // 默认的图片id
    public static final String JK_ICON_ID = "iconID";
    public static final String JK_MATERIALS = "materials";
    public static final String JK_POSITION = "position";

    public static final int JV_VISIBLE = 1;
    public static final int JV_DISABLE = 0;

    public String name; // 名字
    public int id; // id号
    /**
     * When set, this type's inner BeautyType wins in getType. filterType is the fallback, filled
     * by the second constructor and by parse when the type name is not a known MFilterType.
     */
    public FacialFeaturesBeautyDataManager.MFilterType type; // 滤镜类型
    private BeautyType filterType;
    public float value; // 滤镜强度
    public float defValue; // 默认滤镜强度

    public boolean hide = false; // 是否隐藏

    public String icon; // 图标Url
    public String iconName; // 图标名字
    public int iconId; // 图标资源id
    private String materials;
    private String mTypeName;

    private int position; // 道具排序

    /**
     * The URL passes through setIcon, so a plain resource name is turned into an iconId and icon
     * becomes null.
     */
    public DuBeautyEntity(int id, String name, String iconUrl, float value,
                          FacialFeaturesBeautyDataManager.MFilterType type) {
        this.id = id;
        this.name = name;
        this.setIcon(iconUrl);
        this.value = value;
        this.type = type;
    }

    /**
     * A null or empty list does nothing, and null entries are skipped, but renderer is not
     * checked, so callers must pass a non-null one. With isDef the default strength is sent;
     * otherwise a NaN value means the setting lives in materials, so that string is sent instead.
     */
    public static void applyBeautyEntityList(List<DuBeautyEntity> kvList,
                                             boolean isDef, IDumixRenderer renderer) {
        if (kvList == null || kvList.isEmpty()) {
            return;
        }
        final int size = kvList.size();
        for (int i = 0; i < size; i++) {
            DuBeautyEntity entity = kvList.get(i);
            if (entity == null) {
                continue;
            }

            if (isDef) {
                renderer.setBeautyValue(entity.getType(), entity.getDefValue());
            } else {
                // toJson writes such a NaN as a string, because JSONObject refuses non-finite
                // numbers.
                if (Float.isNaN(entity.getValue())) {
                    renderer.setBeautyValue(entity.getType(), entity.getMaterials());
                } else {
                    renderer.setBeautyValue(entity.getType(), entity.getValue());
                }
            }
        }
    }

    /**
     * Only whiten and smooth count as face skin. Group parsing uses this test to split entries
     * between the skin and feature lists.
     */
    public static boolean isFaceSkin(BeautyType type) {
        boolean isFaceSkin = false;
        if (type == BeautyType.whiten
                || type == BeautyType.smooth) {
            isFaceSkin = true;
        }
        return isFaceSkin;
    }

    /**
     * Does nothing without a renderer. Hidden values of a group are always applied with their
     * current values, even when isDef is true. The faceSkins list is applied last, so it overrides
     * any earlier value of the same type. A null entity applies only faceSkins.
     */
    public static void setfaceBeauty(DuBeautyEntity entity, List<DuBeautyEntity> faceSkins, boolean isDef, IDumixRenderer renderer) {
        if (renderer == null) {
            return;
        }
        if (entity instanceof DuBeautyGroupEntity) {
            DuBeautyGroupEntity groupEntity = (DuBeautyGroupEntity) entity;
            BeautyType kneadType = groupEntity.getFaceKneadType();
            String kneadPath = groupEntity.getFaceKneadPath();
            if (kneadType != null && kneadPath != null) {
                renderer.setBeautyValue(kneadType, kneadPath);
            }
            List<DuBeautyEntity> items = groupEntity.getFeaturesList();
            if (items != null) {
                applyBeautyEntityList(items, isDef, renderer);
            }
            List<DuBeautyEntity> hideItems = groupEntity.getHideValues();
            applyBeautyEntityList(hideItems, false, renderer);
        } else if (entity != null) {
            // This single-entity branch reads the fields directly and has no NaN check, so
            // materials is never sent here.
            if (isDef) {
                renderer.setBeautyValue(entity.getType(), entity.defValue);
            } else {
                renderer.setBeautyValue(entity.getType(), entity.value);
            }
        }
        if (faceSkins != null) {
            applyBeautyEntityList(faceSkins, false, renderer);
        }
    }


    public DuBeautyEntity(int id, String name, int iconRes, float value,
                          BeautyType type, String materials) {
        this.id = id;
        this.name = name;
        this.iconId = iconRes;
        this.value = value;
        this.filterType = type;
        this.materials = materials;
    }

    public DuBeautyEntity() {
    }

    /**
     * addBeautyValue uses this so the stored entry is a separate object from the caller's. The
     * result is always a plain DuBeautyEntity, even when called on a group.
     */
    public DuBeautyEntity copy() {
        DuBeautyEntity entity = new DuBeautyEntity();
        entity.defValue = this.defValue;
        entity.id = this.id;
        entity.name = this.name;
        entity.icon = this.icon;
        entity.iconId = this.iconId;
        entity.value = this.value;
        entity.type = this.type;
        entity.filterType = this.filterType;
        entity.hide = this.hide;
        entity.materials = this.materials;
        entity.position = this.position;
        return entity;
    }

    /**
     * Same reference first. Otherwise two entities match when their ids are equal, or when getType
     * is non-null and equal; for example id 3 whiten and id 5 whiten are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = super.equals(o);
        if (ret) {
            return ret;
        }

        if (!(o instanceof DuBeautyEntity)) {
            return false;
        }

        DuBeautyEntity that = (DuBeautyEntity) o;
        ret = this.id == that.id
                || (getType() != null && getType().equals(that.getType()));
        return ret;
    }

    public float getDefValue() {
        return defValue;
    }

    public boolean getHide() {
        return hide;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getIconId() {
        return this.iconId;
    }

    public String getIconName() {
        return this.iconName;
    }

    public int getId() {
        return this.id;
    }

    public FacialFeaturesBeautyDataManager.MFilterType getMType() {
        return type;
    }

    public String getMaterials() {
        return materials;
    }

    public String getName() {
        return this.name;
    }

    public int getPosition() {
        return position;
    }

    /**
     * If type is set, its inner type is returned even when that inner value is null; filterType is
     * used only when type itself is null.
     */
    public BeautyType getType() {
        BeautyType type = filterType;
        if (this.type != null) {
            type = this.type.type;
        }

        return type;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public float getValue() {
        return value;
    }

    @Override
    public boolean parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        boolean ret = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            ret = parse(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public boolean parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        setName(jsonObject.optString(JK_NAME));
        setId(jsonObject.optInt(JK_ID));
        // Each missing strength falls back to the other. With only value 0.6, defValue also
        // becomes 0.6. With only defValue 0.4 on a fresh entity, value takes the old defValue 0,
        // and defValue becomes 0.4.
        setValue((float) jsonObject.optDouble(JK_VALUE, getDefValue()));
        setDefValue((float) jsonObject.optDouble(JK_DEF_VALUE, getValue()));

        // iconId and iconName are set before setIcon, so a resource name in icon can replace the
        // iconId from JSON. A matched MFilterType replaces it again below.
        String icon = jsonObject.optString(JK_ICON);
        setIconId(jsonObject.optInt(JK_ICON_ID));
        setIconName(jsonObject.optString(JK_ICON_NAME));
        setIcon(icon);

        String type = jsonObject.optString(JK_TYPE);
        // typeName falls back to the raw type string when absent.
        mTypeName = jsonObject.optString(LJK_TYPE_NAME);
        if (TextUtils.isEmpty(mTypeName)) {
            mTypeName = type;
        }
        setMaterials(jsonObject.optString(JK_MATERIALS));
        setPosition(jsonObject.optInt(JK_POSITION));
        // Returning false here leaves the fields above already assigned.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        FacialFeaturesBeautyDataManager.MFilterType ft = null;
        try {
            ft = FacialFeaturesBeautyDataManager.getType(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The type string is first looked up as an MFilterType. If that gives nothing with an
        // inner type, it must be a BeautyType constant name, or parse fails. On an MFilterType
        // match, its iconId overrides the one from JSON.
        if (ft == null || ft.type == null) {
            BeautyType tt;
            try {
                tt = BeautyType.valueOf(type);
            } catch (Exception e) {
                return false;
            }
            setFilterType(tt);
        } else {
            setIconId(ft.iconId);
            setType(ft);
        }
        // Reached only after the type resolves, so the early returns leave hide unchanged.
        setHide(jsonObject.optInt(JK_VISIBLE, JV_VISIBLE) == JV_DISABLE);

        return true;
    }

    public void setDefValue(float defValue) {
        this.defValue = defValue;
    }

    public void setFilterType(BeautyType filterType) {
        this.filterType = filterType;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * An empty icon, an http-prefixed icon or an absolute path is kept as is. Anything else is
     * treated as a drawable name: a positive resolved id becomes iconId, and icon is cleared in
     * both cases. For example, "ic_beauty" sets iconId and leaves icon null.
     */
    public void setIcon(String icon) {
        this.icon = icon;
        if (TextUtils.isEmpty(icon)
                || icon.startsWith("http") || icon.charAt(0) == File.separatorChar) {
            return;
        }
        int resId = ResourceUtils.getDrawableId(icon);
        if (resId > 0) {
            setIconId(resId);
        }
        this.icon = null;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(FacialFeaturesBeautyDataManager.MFilterType type) {
        this.type = type;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JK_NAME, getName());
            jsonObject.put(JK_ID, getId());

            // Writes the MFilterType name, else the BeautyType name, else null. org.json drops a
            // key put with a null value, and parse then returns false for that JSON.
            String type = null;
            FacialFeaturesBeautyDataManager.MFilterType mType = getMType();
            if (mType != null) {
                type = mType.name();
            } else if (filterType != null) {
                type = filterType.name();
            }
            jsonObject.put(JK_TYPE, type);
            jsonObject.put(LJK_TYPE_NAME, mTypeName);
            // NaN goes in as a string because put with a NaN double throws JSONException.
            if (Float.isNaN(getValue())) {
                jsonObject.put(JK_VALUE, String.valueOf(getValue()));
            } else {
                jsonObject.put(JK_VALUE, getValue());
            }
            if (Float.isNaN(getDefValue())) {
                jsonObject.put(JK_DEF_VALUE, String.valueOf(getDefValue()));
            } else {
                jsonObject.put(JK_DEF_VALUE, getDefValue());
            }
            jsonObject.put(JK_ICON, getIcon());
            // Maps the hidden flag back to the key's 0/1 encoding.
            jsonObject.put(JK_VISIBLE, getHide() ? JV_DISABLE : JV_VISIBLE);
            jsonObject.put(JK_ICON_NAME, getIconName());
            jsonObject.put(JK_ICON_ID, getIconId());
            jsonObject.put(JK_MATERIALS, getMaterials());
            jsonObject.put(JK_POSITION, getPosition());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
