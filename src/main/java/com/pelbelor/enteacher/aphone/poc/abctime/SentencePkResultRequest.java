/*
 * Builds the request for the result of one sentence PK record: createRequest unpacks a record id
 * and getSentencePkResult sends it with the op_path through ReaderResult.postEdu, parsing a
 * GetPKResultEntity.
 */
package com.pelbelor.enteacher.aphone.poc.abctime;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.abctime.GetPKResultEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SentencePkResultRequest extends RequestFactory {

    public SentencePkResultRequest() {
    }


    @Override
    public Request2 createRequest(Object... params) {
        // params[0] must be a non-null Integer.
        return getSentencePkResult((int) params[0]);
    }

    /**
     * Differs from WordPkResultRequest only in op_path; both parse GetPKResultEntity.
     */
    public Request2 getSentencePkResult(int record_id) {
        HashMap<String, Object> param = new HashMap();
        param.put("record_id", record_id);
        param.put("op_path", "abctime.book.getsentencepkresult");
        TypeToken<GetPKResultEntity> token = new TypeToken<GetPKResultEntity>() {
        };

        return new ReaderResult<GetPKResultEntity>(token).postEdu(param);
    }
}
