/*
 * Fetches every question of one homework module for the given classes, then starts audio downloads
 * for the returned QInfoEntity list. The business id is read from the current user at build time,
 * so it reflects whoever is logged in when the request is created. The result callback is attached
 * before the request is returned.
 */
package com.pelbelor.enteacher.aphone.poc.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.utils.QuestionInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class HomeworkModuleQuestionListRequest extends RequestFactory {
    public static Request2 getAllQuestionsByModuleId(int module_id, List<Integer> classIds, int homework_item_type) {
        Map<String, Object> params = new HashMap<>();
        params.put("op_path", "exercise.homeworkresource.getallquestionsbymoduleidv2");
        // Read once when the request is built; a later change of user does not update an already
        // built request.
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("class_ids", classIds);
        params.put("homework_item_type", homework_item_type);
        // The single module id is wrapped in a one-element array, for example 7 becomes [7], since
        // the parameter is a list.
        params.put("module_ids", new int[]{module_id});
        TypeToken type = new TypeToken<List<QInfoEntity>>() {
        };
        Request2 request = new ReaderResult(type).postEdu(params);
        request.setResultCallback(new Request2.ResultCallback() {
            @Override
            public void onResult(AbsResult result) {
                // Audio download is keyed only on a non-null payload, not on getR(), so a failed
                // result that still carries data also triggers it.
                if (result.getT() != null) {
                    QuestionInfoUtils.downloadAudio((List) result.getT());
                }
            }
        });
        return request;
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // Arguments are module id, class id list, and item type, in that order; each int is
        // unboxed and throws on null.
        return getAllQuestionsByModuleId((int) objects[0], (List<Integer>) objects[1], (int) objects[2]);
    }
}
