/*
 * Builds the request for the textbook types usable in homework, sending the current user's
 * homework_book_type and reading back a list of AbcGradeEntity through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcGradeEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取作业的教材的类型
 */

public class HomeworkBookTypeRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        // Any arguments are ignored; the only input is the user's homework_book_type, the same
        // value AbcSceneListRequest sends as book_type.
        return getHomeworkBookType();
    }

    public Request2 getHomeworkBookType() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("book_type", App.getCurrentUser().homework_book_type);
        params.put("op_path", "exercise.homeworkresource.getabcbooktype");
        TypeToken<List<AbcGradeEntity>> token = new TypeToken<List<AbcGradeEntity>>() {
        };
        return new ReaderResult<List<AbcGradeEntity>>(token).postEdu(params);
    }
}
