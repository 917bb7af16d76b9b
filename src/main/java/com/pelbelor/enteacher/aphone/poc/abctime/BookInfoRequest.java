/*
 * Builds the request for one book's details: createRequest unpacks a single book id and
 * getBookInfo puts it with the op_path into a map, which ReaderResult.postEdu turns into the
 * returned Request2, typed to parse an ABCTimeBookEntity.
 */
package com.pelbelor.enteacher.aphone.poc.abctime;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class BookInfoRequest extends RequestFactory {

    public BookInfoRequest() {
    }


    @Override
    public Request2 createRequest(Object... params) {
        // params[0] must be a boxed Integer; a null throws on unboxing, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        return getBookInfo((Integer) params[0]);
    }

    public Request2 getBookInfo(int book_id) {
        HashMap<String, Object> param = new HashMap();
        param.put("book_id", book_id);
        param.put("op_path", "abctime.book.getbookinfo");
        TypeToken<ABCTimeBookEntity> token = new TypeToken<ABCTimeBookEntity>() {
        };

        return new ReaderResult<ABCTimeBookEntity>(token).postEdu(param);
    }
}
