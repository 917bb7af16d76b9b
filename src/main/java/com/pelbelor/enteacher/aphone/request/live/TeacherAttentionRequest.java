/*
 * Submits a follow status for a teacher. status and teacher_uid are taken from a
 * ReqTeacherAttention and posted under a taskvideo op_path through postQK. createRequest only
 * casts params[0] and delegates.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.live.ReqTeacherAttention;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class TeacherAttentionRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        return submitTeacherAttention((ReqTeacherAttention) params[0]);
    }

    /**
     * Static, so it can be called directly. A null argument throws NullPointerException when its
     * fields are read, and status is sent as stored.
     */
    public static Request2 submitTeacherAttention(ReqTeacherAttention reqTeacherAttention) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "taskvideo.teacherattention.submitteacherattention");
        map.put("status", reqTeacherAttention.status);
        map.put("teacher_uid", reqTeacherAttention.teacher_uid);//教师id
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }

}
