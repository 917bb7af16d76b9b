/*
 * Builds the request for the subject list, carrying only op_path, posted with postEdu and read
 * back as a list of SubjectEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取学科数据
 */

public class SubjectListRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        // Any arguments are ignored; each call builds a fresh map and ReaderResult, so an instance
        // keeps no state between calls.
        return getSubjectList();
    }

    public Request2 getSubjectList(){
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("op_path", "information.userinfo.getsubjectlistforqjregistry");
        TypeToken<List<SubjectEntity>> token = new TypeToken<List<SubjectEntity>>() {
        };
        return new ReaderResult<List<SubjectEntity>>(token).postEdu(paramsMap);
    }
}
