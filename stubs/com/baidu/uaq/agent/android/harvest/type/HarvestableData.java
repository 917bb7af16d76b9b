// Stand-in for the Baidu UAQ APM agent's harvestable-data interface, with its nested kind enum.
package com.baidu.uaq.agent.android.harvest.type;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HarvestableData {
    enum Type { ARRAY, OBJECT }

    JSONObject asJsonObject();

    JSONArray asJsonArray();

    Type getType();

    Object asJson();

    String toJsonString();
}
