/*
 * Extends the sticker item with a "qm_type" value that is read and written alongside the base
 * JSON. The loading file path is derived from the item's file path with a ".zip" suffix.
 */
package com.baidu.processor.ar.custom;

import android.text.TextUtils;

import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.ugc.editvideo.record.entity.TemplateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEffectItem extends DuStickerItem {

    public int qmType = 20;
    public TemplateInfo mTemplateInfo;
    public boolean isUnZipComplete;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj != null) {
            // optInt returns 0 when the key is absent, so parsing replaces the default of 20 with
            // 0.
            qmType = jObj.optInt("qm_type");
        }
        super.parse(jObj);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.put("qm_type", qmType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getLoadingFile() {
        // The path is computed once and cached. For example, "a/b" becomes "a/b.zip", while
        // "a/b.zip" is left as it is.
        if (TextUtils.isEmpty(mLoadingFile)) {
            mLoadingFile = getFilePath();
            if (!mLoadingFile.endsWith(".zip")) {
                mLoadingFile += ".zip";
            }
        }
        return mLoadingFile;
    }

}
