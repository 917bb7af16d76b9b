/*
 * Builds the request for a student's book report on a homework item: createRequest unpacks three
 * Integers and a Long, and getHomeworkBookReport sends them with the op_path through
 * ReaderResult.postEdu, expecting a list of ABCTimeBookResultEntity back.
 */
package com.pelbelor.enteacher.aphone.poc.abctime;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookResultEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class HomeworkBookReportRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... params) {
        // The fourth argument must be a boxed Long: passing 42 instead of 42L gives an Integer and
        // the (Long) cast throws ClassCastException.
        return getHomeworkBookReport((Integer) params[0],(Integer) params[1],(Integer) params[2],(Long)params[3]);
    }

    public Request2 getHomeworkBookReport(int book_id, int homework_id, int homework_item_type, long student_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", book_id);
        params.put("homework_id", homework_id);
        params.put("homework_item_type", homework_item_type);
        params.put("student_id", student_id);
        params.put("op_path", "exercise.homeworkreport.gethomeworkabcbookreport");
        TypeToken<List<ABCTimeBookResultEntity>> token = new TypeToken<List<ABCTimeBookResultEntity>>(){};

        return new ReaderResult<List<ABCTimeBookResultEntity>>(token).postEdu(params);
    }
}
