// Stand-in for the Baidu UAQ APM agent's (obfuscated) harvestable-data interface, with its nested kind enum.
package com.baidu.uaq.agent.android.harvest.type;

import org.json.JSONArray;
import org.json.JSONObject;

public interface b_2 {
    enum a_2 { ARRAY, OBJECT }

    JSONObject z();

    JSONArray U();

    a_2 bk();

    Object az();

    String bl();
}
