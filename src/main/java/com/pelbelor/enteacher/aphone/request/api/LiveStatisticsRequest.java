/*
 * Builds a request for the statistics of one voice live session and reads the reply as
 * LiveStatisticsEn. The live id is the only caller-supplied parameter.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveStatisticsEn;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class LiveStatisticsRequest extends RequestFactory {
    @Override
    public Request2 createRequest(Object... objects) {
        HashMap<String, Object> params = new HashMap<>(4);
        // objects[0] is stored without a cast, so whatever boxed type the caller passes, Integer
        // or Long, goes into the map as is; no arguments throws ArrayIndexOutOfBoundsException.
        params.put("live_id", objects[0]);
        params.put("op_path", "voicelive.liveinfo.getvoicelivestatistics");
        TypeToken<LiveStatisticsEn> type = new TypeToken<LiveStatisticsEn>() {
        };
        return new ReaderResult<LiveStatisticsEn>(type).postQK(params);
    }
}
