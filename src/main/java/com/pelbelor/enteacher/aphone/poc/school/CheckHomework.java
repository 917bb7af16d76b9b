/*
 * Marks a homework as checked for a chosen set of students. It sends the homework_id, the student
 * id array and the current user's business_id to the education service. It posts the same op_path
 * as CheckHomeworkById but adds student_ids, and it parses the reply as Object.
 */
package com.pelbelor.enteacher.aphone.poc.school;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 (教师进行发型试卷检查)
 */

public class CheckHomework extends RequestCreator {


    @Override
    public Request2 createRequest(Object... params) {
        int homework_id = (int) params[0];
        // The ids must arrive as a primitive int[]. An Integer[] or a List fails this cast with
        // ClassCastException.
        int[] student_ids = (int[]) params[1];
        return checkHomework(homework_id,student_ids);
    }

    public Request2 checkHomework(int homework_id,int[] student_ids){
        HashMap<String, Object> map = new HashMap<>();
        map.put("homework_id", homework_id);
        map.put("student_ids", student_ids);
        map.put("business_id", App.getCurrentUser().business_id);

        ReaderResult result = new ReaderResult<Object>(Object.class);
        // Every subject id leads to the same op_path.
        switch (App.getCurrentUser().subject_id) {
            case 1:
            case 2:
                map.put("op_path", "exercise.thomework.checkhomework");
                break;
            default:
                map.put("op_path", "exercise.thomework.checkhomework");
                break;
        }

        return result.postEdu(map);
    }


}
