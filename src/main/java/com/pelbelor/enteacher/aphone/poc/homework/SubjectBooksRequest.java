/*
 * Requests the books available for one subject, expecting a list of SubjectTypeEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homeschool.SubjectTypeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;
import java.util.List;

public class SubjectBooksRequest extends RequestApi {
    @Override
    public Request2 getRequest(Object... prams) {
        // Unlike most sibling requests, the builder here is an instance method, so it is reached
        // through a SubjectBooksRequest object. The single slot must hold an Integer for the int
        // cast to succeed.
        return getSubjectBooks((int)prams[0]);
    }

    public Request2 getSubjectBooks(int subject_id){
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id",subject_id);
        params.put("op_path","resource.book.getsubjectbooks");

        TypeToken<List<SubjectTypeEntity>> typeToken = new TypeToken<List<SubjectTypeEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(params);
    }
}
