/*
 * Builds a request that publishes a dynamic post for a recorded video and leaves the reply as an
 * untyped Object. createRequest unpacks nine positional arguments and submitDynamic puts them,
 * plus a fixed subscription account id and the operation path, into the map and posts it.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class SubmitDynamicRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        // The order is publish time, publish type, source, task video id, title, cover image id,
        // video id, width, height; the long ones at positions 0, 3, 5 and 6 must be boxed Longs
        // and the rest Integers, apart from the String title.
        return submitDynamic((long) objects[0], (int) objects[1], (int) objects[2], (long) objects[3],
                (String) objects[4], (long) objects[5], (long) objects[6], (int) objects[7], (int) objects[8]);
    }

    private Request2 submitDynamic(long publishTime, int publishType, int source, long taskVideoId,
                                   String title, long videoCoverImgId,
                                   long videoId, int width, int height) {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("publish_time", publishTime);
        params.put("publish_type", publishType);
        params.put("source", source);
        // The subscription account id is always sent as 0; callers cannot set it.
        params.put("subscription_account_id", 0);
        params.put("task_video_id", taskVideoId);
        params.put("title", title);
        params.put("video_cover_img_id", videoCoverImgId);
        params.put("video_id", videoId);
        // Width and height are forwarded as given; nothing here checks that they are positive.
        params.put("width", width);
        params.put("height", height);
        params.put("op_path", "dynamic.teacherdynamic.submitdynamic");
        TypeToken<Object> entityType = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(entityType).postQK(params);
    }
}
