/*
 * Requests the report for one homework, sending the homework and business ids and expecting a
 * single HomeworkReportEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkReportEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

/**
 * 作业报告
 */

public class HomeworkReportRequest extends RequestApi{


    @Override
    public Request2 getRequest(Object... prams) {
        // Both arguments are unboxed as int, so each slot must hold an Integer; a null or a Long
        // in either slot throws at the cast.
        return getHomeworkReport((int) prams[0], (int) prams[1]);
    }

    public Request2 getHomeworkReport(int homework_id,int business_id){
        HashMap<String, Object> params = new HashMap<>();
        params.put("homework_id",homework_id);
        params.put("business_id",business_id);
        TypeToken<HomeworkReportEntity> typeToken = new TypeToken<HomeworkReportEntity>() {
        };
        // The raw ReaderResult constructor is assigned to a typed variable, which compiles with an
        // unchecked warning. The TypeToken is what carries HomeworkReportEntity as the result
        // type.
        ReaderResult<HomeworkReportEntity> result = new ReaderResult(typeToken);
        int subject_id = App.getCurrentUser().subject_id;
        if (subject_id != 1 && subject_id != 2) {
            params.put("op_path","exercise.thomework.gethomeworkreport");
            return result.postEdu(params);
        }
        params.put("op_path","exercise.thomework.gethomeworkreport");

        return result.postEdu(params);
    }
}
