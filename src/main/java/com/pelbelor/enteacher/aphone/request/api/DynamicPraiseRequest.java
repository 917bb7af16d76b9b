/*
 * Builds the request that toggles a like on a dynamic. createRequest unpacks a Long id and an
 * Integer like state, and submitPraise turns them into a form map that is posted through postQK.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class DynamicPraiseRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        // params[0] must be a boxed Long and params[1] an Integer; an Integer id or a null makes
        // the cast or unboxing throw.
        return submitPraise((Long) params[0], (Integer) params[1]);
    }

    /**
     * 点赞
     */
    private Request2 submitPraise(long dynamicId, int praise) {
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("dynamics_id", dynamicId);//动态ID
        // Sends the opposite of the current state: praise 0 sends 1 and praise 1 sends 0.
        map.put("status", (praise + 1) % 2);//状态点赞取消点赞取反
        map.put("op_path", "dynamic.dynamicpraise.submitdynamicpraise");

        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }
}
