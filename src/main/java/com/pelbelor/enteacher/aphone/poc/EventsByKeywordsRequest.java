/*
 * Builds a request that searches teacher events by keywords and expects a list of EventEntity
 * back; create passes its single String argument to the static factory.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.EventEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 根据关键字搜索老师事件
 */

public class EventsByKeywordsRequest extends BaseRequest{

    public static Request2 queryEventsByKeywords(String key_words) {
        HashMap<String, Object> params = new HashMap<>();
        // The keywords go into the map as given; HashMap accepts a null value, so a null search
        // string is not rejected here.
        params.put("key_words", key_words);
        params.put("op_path", "event.teacherevent.geteventbykeywords");
        TypeToken<List<EventEntity>> token = new TypeToken<List<EventEntity>>() {};
        // The generic TypeToken keeps the List element type, which a plain Class object could not
        // hold.
        ReaderResult<List<EventEntity>> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }



    @Override
    public Request2 create(Object... params) {
        return queryEventsByKeywords((String) params[0]);
    }
}
