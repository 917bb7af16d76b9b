/*
 * Builds the request for the scene list of an ABC homework. execute unpacks its positional
 * arguments and hands them to getAbcScenes, which fills a parameter map, adds the current user's
 * homework_book_type and posts it with postEdu, expecting a JSON list of AbcBookListEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcBookListEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取ABC作业的场景列表
 */

public class AbcSceneListRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        // params[0] and params[1] must be Integers, and a null there throws on unboxing; the raw
        // List cast does not check element types before class_ids is sent.
        return getAbcScenes((Integer) params[0],(Integer) params[1],(List) params[2]);
    }

    public Request2 getAbcScenes(int grade_id, int homework_item_type, List<Integer> class_ids) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("grade_id", grade_id);
        params.put("class_ids", class_ids);
        params.put("book_type", App.getCurrentUser().homework_book_type);
        params.put("homework_item_type", homework_item_type);
        params.put("op_path", "exercise.homeworkresource.getabcscence");
        TypeToken<List<AbcBookListEntity>> token = new TypeToken<List<AbcBookListEntity>>() {
        };
        return new ReaderResult<List<AbcBookListEntity>>(token).postEdu(params);
    }
}
