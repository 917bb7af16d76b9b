/*
 * Builds the request for one student's personalised homework report, posted through
 * ReaderResult.postEdu and typed as a single StudentCustormHomeworkEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.report.StudentCustormHomeworkEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class CustomizeReportRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        // Expects an Integer homework id, an Integer customize id and a Long student id; an
        // Integer in the third slot fails the cast.
        return fetchCustomizeReport((Integer) params[0], (Integer) params[1], (Long) params[2]);
    }

    /**
     * 获取个性化作业报告
     *
     */
    public static Request fetchCustomizeReport(int homeworkId, int customizeId, long studentId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "exercise.homeworkreport.gethomeworkcustomizereport");
        // business_id is read from App.getCurrentUser() each time the request is built, and
        // homework_item_type is always 101 here rather than a caller value.
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("homework_id", homeworkId);
        params.put("customize_id", customizeId);
        params.put("homework_item_type", 101);
        params.put("student_id", studentId);

        TypeToken<StudentCustormHomeworkEntity> typeToken = new TypeToken<StudentCustormHomeworkEntity>() {
        };
        return (Request) new ReaderResult<>(typeToken).postEdu(params);
    }
}
