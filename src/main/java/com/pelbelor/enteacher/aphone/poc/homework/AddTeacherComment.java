/*
 * Builds the request that adds a reusable teacher comment text, tagged with a language type and a
 * type code, to the education service. createRequest casts three positional arguments, and the
 * static builder posts them and expects an untyped Object result.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 作业关卡点评添加
 */
public class AddTeacherComment extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        // The positions are fixed as comment, language_type, then type. A null boxed Integer is
        // put into the map as null.
        String comment = (String) params[0];
        Integer language_type = (Integer) params[1];
        Integer type = (Integer) params[2];
        return addTeacherComment(comment, language_type, type);
    }


    public static Request2 addTeacherComment(String comment,
                                             Integer language_type,
                                             Integer type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comment", comment);
        map.put("language_type", language_type);
        map.put("type", type);
        map.put("op_path", "exercise.thomework.addteachercomment");
        TypeToken genType = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(genType).postEdu(map);
    }
}
