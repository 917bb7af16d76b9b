/*
 * Builds the request for the overall read-along report of a homework item; createRequest unpacks
 * five values and getHomeworkSentenceReport sends them with the op_path through
 * ReaderResult.postEdu, parsing one AbcHomeworkResultEntity. The type argument selects sentence or
 * word results through the two constants.
 */
package com.pelbelor.enteacher.aphone.poc.abctime;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcHomeworkResultEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 跟读总结果
 */
public class HomeworkSentenceReportRequest extends RequestFactory {
    /**
     * Values for the type argument: TYPE_SENTENCE is 1 and TYPE_WORD is 2; nothing checks that
     * callers pass one of them.
     */
    public final static int TYPE_SENTENCE = 1;
    public final static int TYPE_WORD = 2;


    @Override
    public Request2 createRequest(Object... params) {
        // Slot order is book_id, homework_id, homework_item_type, student_id as a Long, then type;
        // a wrong boxed type in any slot throws ClassCastException.
        return getHomeworkSentenceReport((int) params[0],
                (int) params[1],
                (int) params[2],
                (long) params[3],
                (int) params[4]);
    }


    /**
     * 获取跟读总结报告
     */
    public Request2 getHomeworkSentenceReport(
            int book_id, int homework_id,
            int homework_item_type,
            long student_id,
            int type) {
        HashMap<String, Object> params = new HashMap();

        // A HashMap keeps no insertion order, so the order of these puts does not matter to the
        // map.
        params.put("op_path", "exercise.homeworkreport.gethomeworkabcsentencereport");
        params.put("type", type);
        params.put("homework_id", homework_id);
        params.put("book_id", book_id);
        params.put("student_id", student_id);
        params.put("homework_item_type", homework_item_type);
        TypeToken<AbcHomeworkResultEntity> token = new TypeToken<AbcHomeworkResultEntity>() {
        };
        return new ReaderResult<AbcHomeworkResultEntity>(token).postEdu(params);
    }


}
