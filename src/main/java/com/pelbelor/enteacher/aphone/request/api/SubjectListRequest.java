/*
 * Builds a parameterless request for the list of subjects and reads the reply as a list of
 * ConfigData. createRequest ignores its arguments and delegates to querySubjectList, which posts a
 * map holding only the operation path.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.ConfigData;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class SubjectListRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        // Arguments are ignored, so every call yields the same request.
        return querySubjectList();
    }

    private Request2 querySubjectList() {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("op_path", "user.userinfo.getsubjectlist");
        TypeToken<List<ConfigData>> entityType = new TypeToken<List<ConfigData>>() {
        };
        return new ReaderResult<List<ConfigData>>(entityType).postQK(params);
    }
}
