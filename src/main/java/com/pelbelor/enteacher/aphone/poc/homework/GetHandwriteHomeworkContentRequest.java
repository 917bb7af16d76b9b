/*
 * Builds a request for handwriting homework content for one grade and exercise type, and decodes
 * the reply as a plain String.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

public class GetHandwriteHomeworkContentRequest extends RequestBuilder {
    public static Request2 getHandwriteHomeworkContent(Integer grade_id, Integer exercise_type) {
        HashMap<String, Object> data = new HashMap<>();
        // Both arguments are boxed Integers and are stored as given, so a null goes into the map
        // without any check.
        data.put("grade_id", grade_id);
        data.put("exercise_type", exercise_type);
        data.put("business_id", App.getUserInfo().business_id);
        // The volume key takes the user's term value.
        data.put("volume", App.getUserInfo().term);
        data.put("op_path", "exercise.thomework.gethandwritehomeworkcontent");
        ReaderResult<String> readerResult = new ReaderResult(new TypeToken<String>(){});
        return readerResult.postEdu(data);
    }

    /**
     * Both slots are cast to Integer, so a null passes straight through while any other type
     * throws ClassCastException.
     */
    @Override
    public Request2 buildRequest(Object... param) {
        return getHandwriteHomeworkContent((Integer) param[0], (Integer) param[1]);
    }
}
