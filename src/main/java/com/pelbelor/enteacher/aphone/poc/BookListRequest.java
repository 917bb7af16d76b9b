/*
 * Builds the request for all textbooks of the current user's subject, posted with postEdu and read
 * back as a list of BookEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.BookEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取教课书列表
 */

public class BookListRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return getAllBooks();
    }

    public Request2 getAllBooks() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("subject_id", App.getCurrentUser().subject_id);
        params.put("op_path", "resource.book.getallbooks");
        // The anonymous TypeToken subclass keeps the List<BookEntity> element type at runtime, so
        // Gson builds BookEntity items rather than generic maps.
        TypeToken<List<BookEntity>> token = new TypeToken<List<BookEntity>>() {
        };
        return new ReaderResult<List<BookEntity>>(token).postEdu(params);
    }
}
