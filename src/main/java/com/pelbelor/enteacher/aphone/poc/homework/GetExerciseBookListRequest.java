/*
 * Builds a request for the exercise book list and decodes the reply as a list of
 * ExerciseBookEntity. No caller input is used; subject, edition, book type and business all come
 * from the current user.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

public class GetExerciseBookListRequest extends RequestBuilder {
    public static Request2 getExerciseBookList() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("op_path", "resource.book.getexercisebooklist");
        // Each value is read from App.getUserInfo() when the request is built, so the request
        // reflects whatever selection the user info holds at that moment.
        data.put("subject_id", App.getUserInfo().homework_subject_id);
        data.put("edition_id", App.getUserInfo().homework_edition_id);
        data.put("book_type", App.getUserInfo().homework_book_type);
        data.put("business_id", App.getUserInfo().business_id);
        ReaderResult<List<ExerciseBookEntity>> readerResult = new ReaderResult(new TypeToken<List<ExerciseBookEntity>>(){});
        return readerResult.postEdu(data);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        return getExerciseBookList();
    }
}
