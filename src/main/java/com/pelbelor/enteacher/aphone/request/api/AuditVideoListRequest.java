/*
 * Builds a paged request for the audit video list. createRequest unpacks a page number and a type,
 * and buildAuditVideoListRequest posts them with the fixed PAGE_SIZE. A Gson TypeToken for
 * CourseAuditTaskEntity is passed along with the map.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.CourseAuditTaskEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class AuditVideoListRequest extends RequestFactory {

    /**
     * Sent as page_size on every request this class builds.
     */
    public static final int PAGE_SIZE = 20;


    @Override
    public Request2 createRequest(Object... object) {
        // The arguments must be two boxed Integers in the order page_no, type. Another boxed type
        // causes a ClassCastException, and fewer than two causes an
        // ArrayIndexOutOfBoundsException.
        return buildAuditVideoListRequest((int)object[0],(int)object[1]);
    }



    public Request2 buildAuditVideoListRequest(int page_no, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_no", page_no);
        params.put("page_size", PAGE_SIZE);
        params.put("type", type);
        params.put("op_path", "task.audittask.getauditvideolist");

        TypeToken<CourseAuditTaskEntity> typeToken = new TypeToken<CourseAuditTaskEntity>() {
        };
        return new ReaderResult<>(typeToken).postQK(params);
    }
}
