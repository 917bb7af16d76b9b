/*
 * Builds the request that closes a voice live room from a live id and a type value. createRequest
 * unpacks the arguments, and the build method posts them with an Object type token.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class CloseVoiceLiveRoomRequest extends RequestFactory {
    /**
     * Named values for the type argument, 0 and 1. Nothing in this class checks that type is one
     * of them.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    @Override
    public Request2 createRequest(Object... object) {
        // object[0] must be a boxed Long. Casting Object to long unboxes only a Long, so an
        // Integer such as an int literal fails with ClassCastException.
        return buildCloseVoiceLiveRoomRequest((long)object[0],(int)object[1]);
    }



    public Request2 buildCloseVoiceLiveRoomRequest(long live_id, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("live_id", live_id);
        params.put("type", type);
        params.put("op_path", "voicelive.liveroom.closevoiceliveroom");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }
}
