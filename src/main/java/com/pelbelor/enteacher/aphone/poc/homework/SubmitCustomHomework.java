/*
 * Submits a personalised homework question to the education service, with optional image, video
 * and recording attachments. The single argument is a SubmitCustormHomeworkEntity. The builder
 * uses Gson to serialise each present resource to a JSON string and sends it beside the
 * description and title.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.SubmitCustormHomeworkEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 提交个性化作业
 */

public class SubmitCustomHomework extends RequestCreator {

    @Override
    public Request2 createRequest(Object... params) {
        SubmitCustormHomeworkEntity param = (SubmitCustormHomeworkEntity) params[0];
        return submitCustomHomework(param);
    }

    public static Request2  submitCustomHomework(SubmitCustormHomeworkEntity param){
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        // Each resource key is added only when its getter returns non-null, so the server gets no
        // key at all for absent media rather than a null value.
        if (param.getUpdataImageResource() != null){
            // The resource is placed in the map as JSON text, not as a nested object.
            map.put("image_resources",gson.toJson(param.getUpdataImageResource()));
        }
        if (param.getUpdataVideoResource() != null){
            map.put("video_resources",gson.toJson(param.getUpdataVideoResource()));
        }
        if (param.getUpdataRecordResource() != null){
            map.put("record_resources",gson.toJson(param.getUpdataRecordResource()));
        }
        // The description and title are always put and may be null.
        map.put("process_question_desc",param.getProcess_question_desc());
        map.put("title",param.getTitle());
        map.put("op_path", "exercise.thomework.submitcustomizecoursequestion");
        TypeToken type = new TypeToken<Object>(){ };
       return new ReaderResult<>(type).postEdu(map);
    }
}
