/*
 * Fetches the entry URL for the evaluation and report page and parses it into
 * EvaluateReportEntity; createRequest ignores its arguments.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.EvaluateReportEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 获取评测报告入口地址
 */
public class EvaluateReportRequest extends RequestFactory {


    public static  Request2 getEvaluateReportUrl() {
        HashMap<String, Object> params = new HashMap<>();
        // app_id is fixed at 110 here, the same value IndependentAppUserRequest sends under the
        // same thirdparty.nationaldigital op_path prefix.
        params.put("app_id", 110);
        params.put("op_path", "thirdparty.nationaldigital.getevaluateandreporturl");

        TypeToken<EvaluateReportEntity> typeToken = new TypeToken<EvaluateReportEntity>() {

        };
        ReaderResult<EvaluateReportEntity> result = new ReaderResult<EvaluateReportEntity>(typeToken);
        return result.postEdu(params);

    }


    @Override
    public Request2 createRequest(Object... args) {
        return getEvaluateReportUrl();
    }
}
