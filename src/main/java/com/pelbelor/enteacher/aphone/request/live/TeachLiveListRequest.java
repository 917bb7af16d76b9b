/*
 * Fetches a page of live courses. createRequest unboxes seven Integer arguments and one String and
 * calls getAllTeachLiveList. That method maps them with op_path into form fields posted by postQK,
 * and parses the reply into an ArrayList of LiveCourseEntity.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取全部实况直播列表
 */
public class TeachLiveListRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        // Argument order is status, business_id, page_no, page_size, subject_id, type, if_teach,
        // im_group_id, so type comes before if_teach. The first seven must be non-null Integers,
        // and the eighth may be a String or null.
        return getAllTeachLiveList((int) params[0], (int) params[1], (int) params[2], (int) params[3], (int) params[4], (int) params[5], (int) params[6], (String) params[7]);
    }

    /**
     * 获取全部实况直播列表
     */
    public Request2 getAllTeachLiveList(int status, int business_id, int page_no, int page_size, int subject_id, int type, int if_teach, String im_group_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("business_id", business_id);
        map.put("page_no", page_no);
        map.put("page_size", page_size);
        map.put("subject_id", subject_id);
        map.put("if_teach", if_teach);
        map.put("type", type);
        map.put("im_group_id", im_group_id);
        map.put("op_path", "voicelive.liveinfo.getallteachlivelist");
        // The anonymous TypeToken subclass keeps the full generic list type, which a plain class
        // literal cannot express.
        return new ReaderResult<ArrayList<LiveCourseEntity>>(new TypeToken<ArrayList<LiveCourseEntity>>() {
        }).postQK(map);
    }
}
