/*
 * Submits an answer to a live question. The four positional arguments are sent without casting, in
 * order, as live_id, live_question_id, answer and add_uid, through postQK.
 */
package com.pelbelor.enteacher.aphone.request.live;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

public class LiveQuestionAnswerRequest extends RequestApi {
    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "voicelive.liveinfo.submitvoicelivequestionwithouttimeanswer");
        // Callers must pass at least four arguments in this order; fewer throws
        // ArrayIndexOutOfBoundsException, and extra ones are ignored.
        map.put("live_id", params[0]);
        map.put("live_question_id", params[1]);
        map.put("answer", params[2]);
        map.put("add_uid", params[3]);
        return new ReaderResult<Object>(new TypeToken<Object>() {
        }).postQK(map);
    }
}
