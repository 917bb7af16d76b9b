/*
 * Request whose metadata is a DuBeautyEntity, sent as that entity's JSON string under
 * DEFAULT_METADATA_KEY. getEntityMap returns null when there is no entity or no JSON, leaving an
 * empty metadata body.
 */
package com.baidubce.services.lss;

import com.baidu.arview.highbeauty.bean.DuBeautyEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class MakeupMetadataStreamRequest extends MetadataStreamRequest {

    private DuBeautyEntity metadataEntity;

    @Override
    protected Map getEntityMap() {
        if (metadataEntity == null) {
            return null;
        }
        Map<String, String> map = null;
        JSONObject makeupJson = metadataEntity.toJson();
        if (makeupJson != null) {
            map = new LinkedHashMap<>();
            map.put(DEFAULT_METADATA_KEY, makeupJson.toString());
        }
        return map;
    }

    /**
     * This overload stores into its own field. A call made with an Object-typed argument resolves
     * to the parent's setMetadata, whose value this getEntityMap ignores.
     */
    public void setMetadata(DuBeautyEntity entity) {
        metadataEntity = entity;
    }
}
