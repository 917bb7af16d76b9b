/*
 * Builds the request for a student's quiz report on a homework item; createRequest unpacks the
 * four ids and getHomeworkQuizReport adds a fixed scope_type before ReaderResult.postEdu creates
 * the Request2, parsed as a single ABCTimeQuizResultEntity.
 */
package com.pelbelor.enteacher.aphone.poc.abctime;

import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizResultEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class HomeworkQuizReportRequest extends RequestFactory {
    @Override
    public Request2 createRequest(Object... params) {
        // (int) and (long) on an Object cast to Integer and Long and then unbox, so a student id
        // given as the int literal 7 throws ClassCastException; pass 7L.
        return getHomeworkQuizReport((int) params[0],
                (int) params[1],
                (int) params[2],
                (long) params[3]);
    }

    public Request2 getHomeworkQuizReport(int book_id,
                                          int homework_id,
                                          int homework_item_type,
                                          long student_id) {
        HashMap<String, Object> params = new HashMap();
        params.put("book_id", book_id);
        params.put("homework_id", homework_id);
        params.put("homework_item_type", homework_item_type);
        params.put("student_id", student_id);
        // scope_type is always 1 here; callers cannot change it.
        params.put("scope_type", 1);
        params.put("op_path", "exercise.homeworkreport.gethomeworkabcquizreport");

        // A plain Class is enough here because the result is not a generic type.
        return new ReaderResult<ABCTimeQuizResultEntity>(ABCTimeQuizResultEntity.class).postEdu(params);
    }
}
