/*
 * Builds a request that saves an uploaded question video again for a task and reads the reply as a
 * list of integers. Besides the caller's task id and layout guid, it reads the business id and
 * subject id from the current user when the request is built.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class ResaveQuestionVideoRequest extends RequestFactory {

    @Override public Request2 createRequest(Object... objects) {
        // Argument 0 is the task id as a boxed Long and argument 1 the layout guid as a String.
        return resaveQuestionVideo((long)objects[0],(String)objects[1]);
    }

    public Request2 resaveQuestionVideo(long task_id,String ques_layout_guid) {
        HashMap<String, Object> params = new HashMap<>();
        // App.getCurrentUser() is called once here and once for the subject id, so both values
        // come from whatever user is current at build time.
        params.put("business_id", App.getCurrentUser().business_id);
        // Paging is fixed at page 0 with 20 entries; callers cannot change it.
        params.put("page_no", 0);
        params.put("page_size", 20);
        params.put("layout_guid", ques_layout_guid);
        params.put("task_id", task_id);
        params.put("subject_id", App.getCurrentUser().subject_id);
        params.put("op_path", "question.questionlayout.resaveuploadquestionvideo");
        // The reply is parsed into an ArrayList of Integer through the captured generic type.
        TypeToken<ArrayList<Integer>> entityType = new TypeToken<ArrayList<Integer>>() {
        };
        return new ReaderResult<ArrayList<Integer>>(entityType).postQK(params);
    }
}
