/*
 * Builds the request that lists HomeworkKindEntity records for the current business, subject and
 * edition, posted through ReaderResult.postEdu; createRequest ignores its arguments and delegates
 * to the static builder.
 */
package com.pelbelor.enteacher.aphone.poc.homework2;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkKindEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class HomeworkKindRequest extends BaseRequest {

    public static Request2 fetchHomeworkKinds() {
        HashMap<String, Object> param = new HashMap<String, Object>();

        // Each filter comes from a fresh App.getUserInfo() call, which must not return null; the
        // caller supplies none of them.
        param.put("business_id", App.getUserInfo().business_id);
        param.put("subject_id", App.getUserInfo().homework_subject_id);
        param.put("edition_id", App.getUserInfo().homework_edition_id);
        param.put("op_path", "exercise.thomework.getnewhomeworkkind");

        TypeToken<List<HomeworkKindEntity>> token = new TypeToken<List<HomeworkKindEntity>>() {
        };
        return new ReaderResult<List<HomeworkKindEntity>>(token).postEdu(param);
    }

    @Override
    public Request2 createRequest(Object... params) {
        return fetchHomeworkKinds();
    }
}
