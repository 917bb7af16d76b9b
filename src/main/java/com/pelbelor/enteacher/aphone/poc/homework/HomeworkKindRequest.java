/*
 * Requests the list of new-homework kinds; the call takes no parameters beyond the operation path,
 * so getRequest ignores whatever arguments it receives.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkKindEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;
import java.util.List;

/**
 * 新作业类型
 */

public class HomeworkKindRequest extends RequestApi {

    public static Request2 getHomeworkKinds() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "exercise.thomework.getnewhomeworkkind");
        // The empty anonymous subclass lets Gson's TypeToken capture the full generic type
        // List<HomeworkKindEntity>, which a plain class literal cannot express.
        TypeToken<List<HomeworkKindEntity>> typeToken = new TypeToken<List<HomeworkKindEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 getRequest(Object... prams) {
        return getHomeworkKinds();
    }
}
