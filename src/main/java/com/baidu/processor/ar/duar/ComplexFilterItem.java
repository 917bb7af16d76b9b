/*
 * Parses a filter preset that combines a base filter with face-skin values and makeup entries. The
 * base filter data can sit at the top level or be nested under "filter". Entries in
 * "faceSkin.data" become a list, and entries in "makeup.data" become a map keyed by BeautyType,
 * with makeup material paths resolved against the item's file path. parse then updates the enable
 * status from whether each section produced entries. The features list is set only through its
 * setter, and toJson writes only the base filter fields.
 */
package com.baidu.processor.ar.duar;

import android.text.TextUtils;

import com.baidu.arview.filter.bean.FilterItem;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.minivideo.arface.bean.BeautyEnableStatus;
import com.baidu.minivideo.arface.bean.BeautyType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplexFilterItem extends FilterItem {

    private BeautyEnableStatus mBeautyEnableStatus = new BeautyEnableStatus();

    private List<DuBeautyEntity> mFaceSkinValues;

    private HashMap<BeautyType, DuBeautyEntity> mMakeups;

    private List<DuBeautyEntity> mfeaturesBeautyValues;

    public BeautyEnableStatus getBeautyEnableStatus() {
        return mBeautyEnableStatus;
    }

    public List<DuBeautyEntity> getFaceSkinValues() {
        return mFaceSkinValues;
    }

    public HashMap<BeautyType, DuBeautyEntity> getMakeups() {
        return mMakeups;
    }

    public List<DuBeautyEntity> getfeaturesBeautyValues() {
        return mfeaturesBeautyValues;
    }

    @Override
    public void parse(JSONObject jObj) {
        // A nested "filter" object takes priority. Otherwise the whole object is parsed as the
        // filter.
        JSONObject filterObj = jObj.optJSONObject("filter");
        if(filterObj != null) {
            super.parse(filterObj);
        } else {
            super.parse(jObj);
        }

        JSONObject faceSkinObj = jObj.optJSONObject("faceSkin");
        List<DuBeautyEntity> faceSkinList = null;
        if (faceSkinObj != null) {
            JSONArray dataArray = faceSkinObj.optJSONArray("data");
            // An absent or empty array leaves the list null rather than empty.
            if (dataArray != null && dataArray.length() > 0) {
                faceSkinList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.optJSONObject(i);

                    if(object != null) {
                        String typeName = object.optString("type");
                        // Entries with no type are skipped silently.
                        if (TextUtils.isEmpty(typeName)) {
                            continue;
                        }

                        BeautyType type ;
                        // valueOf throws when the name matches no BeautyType constant, and that
                        // entry is then skipped.
                        try {
                            type = BeautyType.valueOf(typeName);
                        } catch (Exception ex) {
                            continue;
                        }

                        // optDouble returns NaN when "value" is missing, so such an entry gets a
                        // NaN value.
                        float value = (float) object.optDouble("value");
                        DuBeautyEntity beauty = new DuBeautyEntity();
                        beauty.setFilterType(type);
                        beauty.setValue(value);
                        faceSkinList.add(beauty);
                    }

                }
            }
        }
        mFaceSkinValues = faceSkinList;


        JSONObject makeupList = jObj.optJSONObject("makeup");
        HashMap<BeautyType, DuBeautyEntity> map = null;
        if (makeupList != null) {
            JSONArray dataArray = makeupList.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                map = new HashMap<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.optJSONObject(i);
                    if(object != null) {
                        DuBeautyEntity makeupItem = parseMakeup(getFilePath(), object);
                        if (makeupItem != null) {
                            // A repeated type replaces the earlier entry, so only the last one
                            // survives.
                            map.put(makeupItem.getType(), makeupItem);
                        }
                    }
                }
            }
        }
        mMakeups = map;

        // Each flag is true exactly when its section produced no entries, and that value is what
        // goes to the enable status.
        boolean isHideMakeup = (mMakeups == null || mMakeups.isEmpty());
        boolean isHideFaceSkinList = (mFaceSkinValues == null || mFaceSkinValues.isEmpty());

        mBeautyEnableStatus.setMakeupEnable(isHideMakeup);
        mBeautyEnableStatus.setFaceSkinEnable(isHideFaceSkinList);
    }

    /**
     * Returns null for a missing or unknown type, and the caller then leaves that entry out of the
     * map.
     */
    private DuBeautyEntity parseMakeup(String dir, JSONObject jo) {
        String type = jo.optString("type");
        if (TextUtils.isEmpty(type)) {
            return null;
        }


        BeautyType mBeautyType ;
        try {
            mBeautyType = BeautyType.valueOf(type);
        } catch (Exception ex) {
            return null;
        }

        String materials = jo.optString("path");
        // A missing value defaults to 0.
        float value = (float) jo.optDouble("value", 0.0f);

        DuBeautyEntity makeup = new DuBeautyEntity();
        makeup.setFilterType(mBeautyType);
        makeup.setValue(value);
        // If getFilePath is "/d" and "path" is "a.png", materials becomes "/d/a.png". A missing
        // path gives "/d/".
        materials = dir + File.separator + materials;


        makeup.setMaterials(materials);
        return makeup;
    }

    public void setFaceSkinValues(List<DuBeautyEntity> mFaceSkinValues) {
        this.mFaceSkinValues = mFaceSkinValues;
    }

    public void setMakeups(HashMap<BeautyType, DuBeautyEntity> mMakeups) {
        this.mMakeups = mMakeups;
    }

    public void setfeaturesBeautyValues(List<DuBeautyEntity> mFeaturesBeautyValues) {
        this.mfeaturesBeautyValues = mFeaturesBeautyValues;
    }


    @Override
    public JSONObject toJson() {
        // Only the base filter fields are serialized. Face-skin, makeup and enable status are not
        // written out.
        return super.toJson();
    }
}
