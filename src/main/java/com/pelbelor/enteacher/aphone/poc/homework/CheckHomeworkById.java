/*
 * Asks the education service to mark a homework as checked by its id, adding the current user's
 * business_id. The method is an instance method, so it is called on a CheckHomeworkById object.
 * The reply is parsed as Object.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 验证完成根据作业id
 */

public class CheckHomeworkById extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        int homeworkId = (int) params[0];
        return checkHomeworkById(homeworkId);

    }

    public  Request2 checkHomeworkById(int homework_id){

        HashMap<String, Object> map = new HashMap<>();
        map.put("homework_id", homework_id);
        // App.getCurrentUser() is read at build time, so the current user must be available before
        // the request is created.
        map.put("business_id", App.getCurrentUser().business_id);
        // The result type is passed as Object.class rather than a TypeToken, which is enough for a
        // non-generic type.
        ReaderResult readerResult = new ReaderResult<Object>(Object.class);

        // Both branches store the same op_path, whatever the subject.
        switch (App.getCurrentUser().subject_id) {
            case 1:
            case 2:
                map.put("op_path", "exercise.thomework.checkhomework");
                break;
            default:
                map.put("op_path", "exercise.thomework.checkhomework");
                break;
        }

        return readerResult.postEdu(map);
    }
}
