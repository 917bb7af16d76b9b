/*
 * Builds a request for a single live course by id, typed as one LiveCourseEntity; the first
 * argument is sent uncast as live_id and any further arguments are ignored.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class VoiceLiveInfoRequest extends RequestFactory
{
    @Override
    public Request2 createRequest(Object... params)
    {
        HashMap<String, Object> map = new HashMap<String, Object>(4);
        // With no arguments, params[0] throws ArrayIndexOutOfBoundsException before any request is
        // built.
        map.put("live_id", params[0]);
        map.put("op_path", "voicelive.liveinfo.getvoiceliveinfobyid");
        TypeToken<LiveCourseEntity> token = new TypeToken<LiveCourseEntity>()
        {
        };
        return new ReaderResult<LiveCourseEntity>(token).postQK(map);
    }
}
