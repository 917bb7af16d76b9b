package com.baidu.arview.custom;

import org.json.JSONObject;

/** A bean that writes itself to and reads itself from a JSON object. */
public interface IJSONAble {
    JSONObject toJson();

    void parse(JSONObject source);
}
