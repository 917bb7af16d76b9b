/*
 * Builds a request for the recorded videos of one question and reads the reply as
 * RecordedTaskVideo. createRequest picks a builder by argument count: two arguments give the plain
 * query, three add a photo-record flag. Both builders post to the same operation path and differ
 * only in the extra is_photo_record key.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class QuestionTaskVideoListRequest extends RequestFactory {


    @Override public Request2 createRequest(Object... objects) {
        // Two arguments are type then guid, and three add an Integer photo-record flag; any other
        // count, including zero, throws RuntimeException before anything is built.
        if (objects.length==2) {
            return queryQuestionTaskVideoList((int) objects[0], (String) objects[1]);
        }else if(objects.length==3){
            return queryQuestionTaskVideoListByPhoto((int) objects[0], (String) objects[1], (int) objects[2]);
        }else {
            throw new RuntimeException("参数错误");
        }
    }

    //通过接口获取试题视频
    private Request2 queryQuestionTaskVideoList(int type, String ques_guid) {
        // Unlike queryQuestionTaskVideoListByPhoto, this map carries no is_photo_record key at
        // all, rather than a default value for it.
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("type", type);
        params.put("ques_guid", ques_guid);
        params.put("op_path", "question.questionlayout.getquestiontaskvideolist");
        TypeToken<RecordedTaskVideo> entityType = new TypeToken<RecordedTaskVideo>() {};
        return new ReaderResult<RecordedTaskVideo>(entityType).postQK(params);
    }

    //通过接口获取试题视频
    private Request2 queryQuestionTaskVideoListByPhoto(int type, String ques_guid, int isPhotoRecord) {
        HashMap<String, Object> params = new HashMap<>(8);
        // The flag is sent as given; the map holds it and the two keys shared with the plain
        // query, plus the operation path.
        params.put("is_photo_record", isPhotoRecord);
        params.put("type", type);
        params.put("ques_guid", ques_guid);
        params.put("op_path", "question.questionlayout.getquestiontaskvideolist");
        // Both builders read the reply as the same RecordedTaskVideo type, so callers handle
        // either result the same way.
        TypeToken<RecordedTaskVideo> entityType = new TypeToken<RecordedTaskVideo>() {};
        return new ReaderResult<RecordedTaskVideo>(entityType).postQK(params);
    }


}
