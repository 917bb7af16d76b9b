/*
 * Builds the request for a list of live courses filtered by name, agency and status, posting
 * through ReaderResult.postQK and expecting a reply decoded as an ArrayList of LiveCourseEntity.
 */
package com.pelbelor.enteacher.aphone.poc.chat;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class TeachLiveListRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("business_id", App.getUserInfo().business_id);
        p.put("op_path", "voicelive.liveinfo.getteachlivelistbyagencyid");
        // The three arguments are taken by position as live name, agency id and status; any may be
        // null, but fewer than three throws.
        p.put("live_name", params[0]);
        p.put("agency_id", params[1]);
        p.put("status", params[2]);
        TypeToken typeToken = new TypeToken<ArrayList<LiveCourseEntity>>() {
        };
        ReaderResult readerResult = new ReaderResult<ArrayList<LiveCourseEntity>>(typeToken);
        return readerResult.postQK(p);
    }
}
