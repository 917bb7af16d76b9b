/*
 * Builds a request that sets which book the user works with, copying fields out of a BookEntity;
 * create casts its first argument and calls setUseBook, which posts through postEdu.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.BookEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class SetUseBookRequest extends BaseRequest{

    @Override
    public Request2 create(Object... params) {
        // params[0] must be a BookEntity; a null book passes the cast but then throws
        // NullPointerException in setUseBook at the first field read.
        return setUseBook((BookEntity) params[0]);
    }

    public Request2 setUseBook(BookEntity book) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_type", book.book_type);
        params.put("business_id", book.business_id);
        params.put("business_name", book.business_name);
        params.put("exercise_type", book.exercise_type);
        params.put("grade_id", book.grade_id);
        // The volume is always sent as 1, whatever the book holds; only the other five fields come
        // from the BookEntity.
        params.put("volume", 1);
        params.put("op_path", "information.userinfo.setusebook");
        TypeToken<Object> token = new TypeToken<Object>() {};
        ReaderResult<Object> result = new ReaderResult<>(token);
        return result.postEdu(params);
    }
}
