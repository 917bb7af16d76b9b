// Stand-in for the Baidu short-video SDK's JSON bean interface (com.baidu.ugc.bean.Jsonable).
package com.baidu.ugc.bean;

import org.json.JSONObject;

public interface Jsonable {
    JSONObject toJson();

    boolean parse(String json);
}
