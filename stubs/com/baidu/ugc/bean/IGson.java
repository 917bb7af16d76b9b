// Stand-in for the Baidu short-video SDK's JSON converter hook (com.baidu.ugc.bean.IGson).
package com.baidu.ugc.bean;

public interface IGson {
    String toJson(Object src);

    <T> T fromJson(String json, Class<T> classOfT);
}
