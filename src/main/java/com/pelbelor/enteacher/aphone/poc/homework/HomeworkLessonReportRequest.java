/*
 * Requests one student's per-lesson report within a homework, identified by homework, lesson,
 * module and item type.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.ReadTextEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;
import java.util.List;

/**
 * 内容详情
 */

public class HomeworkLessonReportRequest extends RequestApi{
    @Override
    public Request2 getRequest(Object... prams) {
        // Arguments are read by position as homework_id, lesson_id, module_id, homework_item_type,
        // student_id, with module_id before the item type. The last slot must hold a Long, because
        // an Integer there throws ClassCastException. A null in any slot throws
        // NullPointerException on unboxing.
        return getLessonReport((int) prams[0],
                (int) prams[1],
                (int) prams[2],
                (int) prams[3],
                (long) prams[4]
                );
    }

     public Request2 getLessonReport(int homework_id,int lesson_id,int module_id,int homework_item_type,long student_id){
         HashMap<String, Object> params = new HashMap<>();
         params.put("homework_id",homework_id);
         params.put("lesson_id",lesson_id);
         params.put("homework_item_type",homework_item_type);
         params.put("module_id",module_id);
         params.put("student_id",student_id);
         params.put("op_path","exercise.homeworkreport.gethomeworklessonreport");

         TypeToken<List<ReadTextEntity>> typeToken = new TypeToken<List<ReadTextEntity>>() {
         };
         return  new ReaderResult(typeToken).postEdu(params);
     }
}
