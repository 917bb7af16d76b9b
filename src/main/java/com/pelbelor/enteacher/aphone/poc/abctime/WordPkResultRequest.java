/*
 * Builds the request for the result of one word PK record: getWordPkResult puts the record id and
 * op_path into a map for ReaderResult.postEdu and expects a GetPKResultEntity.
 */
package com.pelbelor.enteacher.aphone.poc.abctime;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.abctime.GetPKResultEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class WordPkResultRequest extends RequestFactory {

    public WordPkResultRequest() {
    }


    @Override
    public Request2 createRequest(Object... params) {
        // Takes exactly one Integer record id; a missing or null argument throws before any map is
        // built.
        return getWordPkResult((int) params[0]);
    }

    public Request2 getWordPkResult(int record_id) {
        HashMap<String, Object> param = new HashMap();
        param.put("record_id", record_id);
        param.put("op_path", "abctime.book.getwordpkresult");
        TypeToken<GetPKResultEntity> token = new TypeToken<GetPKResultEntity>() {
        };

        return new ReaderResult<GetPKResultEntity>(token).postEdu(param);
    }
}
