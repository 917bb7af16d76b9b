/*
 * Builds the request that submits task distribution for a question. It takes the question guid and
 * a version string and reads the reply as QuestionInfoEntity.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionInfoEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitTaskDistributionRequest extends RequestFactory {


    @Override
    public Request2 createRequest(Object... object) {
        // Both arguments must be Strings, in the order ques_guid, version. A null in either
        // position is sent as null.
        return buildSubmitTaskDistributionRequest((String)object[0],(String )object[1]);
    }



    public Request2 buildSubmitTaskDistributionRequest(String ques_guid,String version) {

        HashMap<String, Object> paramsMap = new HashMap<>(8);
        // Only these two caller values and op_path are sent, with no user ids and no paging.
        paramsMap.put("ques_guid", ques_guid);
        paramsMap.put("version", version);
        paramsMap.put("op_path", "task.recordingtask.submittaskdistribution");

        TypeToken<QuestionInfoEntity> typeToken = new TypeToken<QuestionInfoEntity>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }
}
