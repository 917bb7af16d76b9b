/*
 * Builds the request for book page image configuration for a grade and exercise type. It adds
 * volume and business_id from the current user and posts with postEdu for a list of
 * BookPageImageInfoEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.BookPageImageInfoEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取书目配置
 */

public class BookPageImageRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return getBookPageImages((Integer) params[0], (Integer) params[1]);
    }

    public static Request2 getBookPageImages(int grade_id, int exercise_type) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("grade_id", grade_id);
        // volume takes the user's term, read at call time, while book_type is fixed at 0, so only
        // grade_id and exercise_type vary per call.
        paramsMap.put("volume", App.getCurrentUser().term);
        paramsMap.put("book_type", 0);
        paramsMap.put("exercise_type", exercise_type);
        paramsMap.put("business_id", App.getCurrentUser().business_id);


        paramsMap.put("op_path", "resource.book.getbookpageimageinfo");

        TypeToken<List<BookPageImageInfoEntity>> token = new TypeToken<List<BookPageImageInfoEntity>>() {
        };
        return new ReaderResult<List<BookPageImageInfoEntity>>(token).postEdu(paramsMap);
    }
}
