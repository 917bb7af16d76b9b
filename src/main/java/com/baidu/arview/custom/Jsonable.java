package com.baidu.arview.custom;

import org.json.JSONObject;

/** A bean that writes itself to JSON and reads itself back from a JSON string. */
public interface Jsonable {
    JSONObject toJson();

    boolean parse(String json);
}
