/*
 * Builds a request for the user's customized homework info and decodes the reply as one
 * CustormHomeworkInfoEntity. It always asks for page 0 with 20 entries and type 1.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.CustormHomeworkInfoEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

public class GetCustomizeHomeworkInfoRequest extends RequestBuilder {

    public static Request2 getCustomizeHomeworkInfo() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("op_path", "exercise.shomework.getcustomizehomeworkinfo");
        data.put("business_id", App.getUserInfo().business_id);
        data.put("subject_id",  App.getUserInfo().homework_subject_id);
        // Paging is fixed here, so callers cannot fetch later pages through this builder.
        data.put("page_no",0);
        data.put("page_size",20);
        data.put("type", 1);
        ReaderResult<CustormHomeworkInfoEntity> readerResult = new ReaderResult(new TypeToken<CustormHomeworkInfoEntity>(){});
        return readerResult.postEdu(data);
    }

    /**
     * Any arguments passed in are ignored.
     */
    @Override
    public Request2 buildRequest(Object... param) {
        return getCustomizeHomeworkInfo();
    }
}
