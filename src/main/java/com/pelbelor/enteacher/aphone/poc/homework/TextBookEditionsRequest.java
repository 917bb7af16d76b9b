/*
 * Requests textbook editions grouped by subject, expecting an ArrayList of
 * SubjectTextBookEditionsEntity, with no parameters beyond the operation path.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.SubjectTextBookEditionsEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教材版本
 */

public class TextBookEditionsRequest extends RequestApi {

    public static Request2 getTextBookEditions() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path","resource.textbook.gettextbookeditionsgroupbysubject");
        TypeToken<ArrayList<SubjectTextBookEditionsEntity>> typeToken = new TypeToken<ArrayList<SubjectTextBookEditionsEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 getRequest(Object... prams) {
        // Arguments are ignored, and each call builds a fresh parameter map and ReaderResult, so
        // no state is shared between requests.
        return getTextBookEditions();
    }
}
