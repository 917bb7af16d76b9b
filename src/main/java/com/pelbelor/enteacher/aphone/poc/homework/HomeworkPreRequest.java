/*
 * Requests the homework preview list for a grade, a day range and a homework type, filling in
 * business, volume and book type from the current user.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.preview.WebHomeworkPreEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;
import java.util.List;

/**
 * 作业预览列表
 */

public class HomeworkPreRequest extends RequestApi {

    public static Request2 getHomeworkPre(Integer grade_id, Integer days, Integer homeworkType) {
        HashMap<String, Object> params = new HashMap<>();
        // Each App.getCurrentUser() lookup assumes a logged-in user. The volume and book_type sent
        // come from the user's homework book settings, not from the arguments.
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("grade_id", grade_id);
        params.put("volume", App.getCurrentUser().homework_book_volume);
        params.put("book_type", App.getCurrentUser().homework_book_type);
        params.put("days", days);
        params.put("homework_type", homeworkType);
        params.put("op_path", "exercise.thomework.getnewhomeworkpre");

        TypeToken<List<WebHomeworkPreEntity>> typeToken = new TypeToken<List<WebHomeworkPreEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(params);
    }

    @Override
    public Request2 getRequest(Object... prams) {
        // The three positional arguments are cast to Integer rather than unboxed, so a null
        // argument is put into the parameter map as null instead of failing here.
        return getHomeworkPre((Integer) prams[0], (Integer) prams[1], (Integer) prams[2]);
    }

}
