/*
 * createRequest unpacks ten positional values and passes them in the same order to
 * submitTaskVideo. That method copies the upload ids, record time, description and MAC address
 * into a parameter map. Before adding them, it parses the anchor JSON text into AnchorEntity
 * objects, so the anchors go into the map as a list rather than a string. The map is posted
 * through ReaderResult.postQK, and the reply is read as a plain Object.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.JsonHp;

/**
 * Submits a recorded task video once its audio, trace db, video info and point files are
 * uploaded, by the ids those uploads returned.
 */
public class SubmitTaskVideoRequest extends RequestFactory {

    /**
     * Casting an Object to long unboxes it, so an Integer or any other type at a long position
     * throws ClassCastException.
     */
    @Override
    public Request2 createRequest(Object... params) {
        // Ten positional values: indexes 6, 7 and 8 are Strings, all others must be Longs.
        return submitTaskVideo((long) params[0], (long) params[1], (long) params[2], (long) params[3],
                (long) params[4], (long) params[5], (String) params[6], (String) params[7],
                (String) params[8], (long) params[9]);
    }

    public Request2 submitTaskVideo(long task_id, long audio_id, long trace_id, long trace_video_id,
                                    long trace_video_point_id, long record_time, String video_desc,
                                    String mac_address, String video_anchors_json, long anchor_time) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("task_id", task_id);
        params.put("audio_id", audio_id);
        params.put("trace_id", trace_id);
        params.put("trace_video_id", trace_video_id);
        params.put("trace_video_point_id", trace_video_point_id);
        params.put("record_time", record_time);
        params.put("video_desc", video_desc);
        params.put("mac_address", mac_address);
        TypeToken<List<AnchorEntity>> anchorListToken = new TypeToken<List<AnchorEntity>>() {};
        // Parsed with the shared Gson instance through the list TypeToken. JSON that does not
        // match the AnchorEntity list fails here, before any request is built.
        List<AnchorEntity> list = JsonHp.getGson().fromJson(video_anchors_json, anchorListToken.getType());
        params.put("video_anchor", list);
        params.put("anchor_time", anchor_time);
        // The operation path is what selects the submit operation on the server side of postQK.
        params.put("op_path", "task.recordingtask.submittaskvideo");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postQK(params);
    }
}
