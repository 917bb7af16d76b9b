/*
 * Builds the request that lists recording question videos for one task and layout. Two caller
 * arguments are combined with the business and subject ids read from App.getCurrentUser(). The
 * page is fixed at 0 and the page size at 20, and the reply is read as RecordedTaskVideo.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class RecordingQuestionVideoListRequest extends RequestFactory {


    private Request2 buildRecordingVideoListRequest(long taskId, String layoutGuid) {

        HashMap<String, Object> paramsMap = new HashMap<>(8);
        paramsMap.put("layout_guid", layoutGuid);
        // The current user is read twice, once per id. A user must be set, because a null return
        // makes these lines throw NullPointerException.
        paramsMap.put("business_id", App.getCurrentUser().business_id);
        paramsMap.put("subject_id", App.getCurrentUser().subject_id);
        paramsMap.put("page_no", 0);
        paramsMap.put("page_size", 20);
        // The task id is sent under the key job_id. The by-id task request uses task_id for the
        // same kind of value.
        paramsMap.put("job_id", taskId);
        paramsMap.put("op_path", "question.questionlayout.getrecordingquestionvideolist");

        TypeToken<RecordedTaskVideo> typeToken = new TypeToken<RecordedTaskVideo>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The arguments must be a boxed Long followed by a String, in that order.
        return buildRecordingVideoListRequest((long)objects[0],(String)objects[1]);
    }
}
