/*
 * Builds the request for a student's read-along report on a homework item: createRequest unpacks
 * four ids and getHomeworkReadReport sends them with type fixed at 1 through ReaderResult.postEdu,
 * parsing one ABCTimeReadResultEntity.
 */
package com.pelbelor.enteacher.aphone.poc.abctime;

import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeReadResultEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class HomeworkReadReportRequest extends RequestFactory {
    @Override
    public Request2 createRequest(Object... params) {
        // As in the other report requests, the fourth slot must be a Long such as 7L, or the cast
        // throws.
        return getHomeworkReadReport((int) params[0],
                (int) params[1],
                (int) params[2],
                (long) params[3]);
    }

    public Request2 getHomeworkReadReport(int book_id,
                                          int homework_id,
                                          int homework_item_type,
                                          long student_id) {
        HashMap<String, Object> params = new HashMap();
        params.put("book_id", book_id);
        params.put("homework_id", homework_id);
        params.put("homework_item_type", homework_item_type);
        params.put("student_id", student_id);
        // Same op_path and keys as HomeworkSentenceReportRequest called with TYPE_SENTENCE (1),
        // but the response here is parsed as ABCTimeReadResultEntity rather than
        // AbcHomeworkResultEntity.
        params.put("type", 1);
        params.put("op_path", "exercise.homeworkreport.gethomeworkabcsentencereport");

        return new ReaderResult<ABCTimeReadResultEntity>(ABCTimeReadResultEntity.class).postEdu(params);
    }
}
