/*
 * Requests all tags for the current user's business, homework subject and edition, expecting a
 * list of TallTagEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.TallTagEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;
import java.util.List;

/**
 * 获取全部标签
 */

public class TagListRequest extends RequestApi {

    public static Request2 getAllTags(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path","course.study.getalltags");
        // All three ids are read from App.getCurrentUser() at call time, so the tags follow
        // whatever homework subject and edition the user has selected when the request is built.
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("subject_id", App.getCurrentUser().homework_subject_id);
        params.put("edition_id", App.getCurrentUser().homework_edition_id);
        TypeToken<List<TallTagEntity>> typeToken = new TypeToken<List<TallTagEntity>>(){};
        return new ReaderResult(typeToken).postEdu(params);
    }


    @Override
    public Request2 getRequest(Object... prams) {
        return getAllTags();
    }
}
