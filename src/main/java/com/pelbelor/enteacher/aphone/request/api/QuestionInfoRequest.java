/*
 * Builds a request for the details of one question, identified by its guid, and reads the reply as
 * QuestionInfoEntity. createRequest chooses the type from the second argument when one is given,
 * and queryQuestionInfo puts the guid, type and operation path into the map and posts it.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionInfoEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class QuestionInfoRequest extends RequestFactory {

    /**
     * Holds 1, while createRequest falls back to type 0 when the caller gives no type.
     */
    static public final int TYPE_DEFAULT = 1;

    @Override
    public Request2 createRequest(Object... objects) {
        // Any call with two or more arguments uses the second as the type and ignores the rest; a
        // single argument sends type 0, and no arguments throws ArrayIndexOutOfBoundsException.
        if (objects.length>1){
            return queryQuestionInfo((String) objects[0], (int) objects[1]);
        }else {
            return queryQuestionInfo((String) objects[0],0);
        }

    }

    public Request2 queryQuestionInfo(String quesGuid,int type) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("ques_guid", quesGuid);
        params.put("type", type);
        params.put("op_path", "question.questionlayout.getquestioninfo");
        TypeToken<QuestionInfoEntity> entityType = new TypeToken<QuestionInfoEntity>() {};
        return new ReaderResult<QuestionInfoEntity>(entityType).postQK(params);
    }
}
