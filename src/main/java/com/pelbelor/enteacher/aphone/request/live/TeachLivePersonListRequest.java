/*
 * Fetches a page of users who joined a live. createRequest unboxes seven Integer arguments and
 * passes them to getTeachLivePersonList. That method puts them with op_path into a map posted by
 * postQK, and the reply is read as an ArrayList of LiveJoinUserEntity.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveJoinUserEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 语音实况
 */
public class TeachLivePersonListRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        // Order is live_id, live_no, business_id, page_no, page_size, subject_id, live_status, and
        // each must be a non-null Integer. The map is filled in a different order, but a HashMap
        // keeps no order, so only the keys matter.
        return getTeachLivePersonList((int) params[0], (int) params[1], (int) params[2], (int) params[3], (int) params[4],(int) params[5], (int) params[6]);
    }

    /**
     * 获取实况加入的用户列表
     *
     * @param live_id     直播ID
     */
    public Request2 getTeachLivePersonList(int live_id, int live_no, int business_id,int page_no, int page_size, int subject_id, int live_status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_status", live_status);
        map.put("business_id", business_id);
        map.put("live_no", live_no);
        map.put("page_no", page_no);
        map.put("live_id", live_id);
        map.put("page_size", page_size);
        map.put("subject_id", subject_id);
        map.put("op_path", "voicelive.liveinfo.getteachlivepersonlist");
        return new ReaderResult<ArrayList<LiveJoinUserEntity>>(new TypeToken<ArrayList<LiveJoinUserEntity>>() {
        }).postQK(map);
    }
}
