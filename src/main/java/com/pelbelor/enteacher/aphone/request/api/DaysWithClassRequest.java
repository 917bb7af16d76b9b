/*
 * Builds one posted request whose reply is typed as a list of DayEntity; the caller's single
 * argument is sent unchanged under the moth key.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DayEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class DaysWithClassRequest extends RequestFactory
{

    @Override
    public Request2 createRequest(Object... params)
    {
        HashMap<String, Object> map = new HashMap<>(12);
        // No cast is applied, so whatever object the caller passes, null included, goes into the
        // map as is; with no arguments, params[0] throws ArrayIndexOutOfBoundsException.
        map.put("moth", params[0]);
        map.put("op_path", "voicelive.liveinfo.getdayswithcla");
        TypeToken<List<DayEntity>> token = new TypeToken<List<DayEntity>>()
        {
        };
        return new ReaderResult<List<DayEntity>>(token).postQK(map);
    }
}
