/*
 * Builds the per-question report request for a homework, module and student from a single
 * ReportParamsEntity. It posts through ReaderResult.postEdu and types the reply as a list of
 * ReportAnswerEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.ReportAnswerEntity;
import com.pelbelor.enteacher.aphone.entity.homework.ReportParamsEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 作业题目报告
 *
 */
public class HomeworkQuesReportRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        // The only argument must be a ReportParamsEntity; its fields are read without a null
        // check, so a null entity throws NullPointerException.
        return fetchHomeworkQuesReport((ReportParamsEntity) params[0]);
    }

    public static Request fetchHomeworkQuesReport(ReportParamsEntity paramsEntity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("homework_id", paramsEntity.homework_id);
        params.put("module_id", paramsEntity.module_id);
        // -1 marks paging as unset: a page_no or page_size of -1 leaves that key out of the
        // request entirely, while 0 or any other value is sent.
        if (paramsEntity.page_no != -1) {
            params.put("page_no", paramsEntity.page_no);
        }
        if (paramsEntity.page_size != -1) {
            params.put("page_size", paramsEntity.page_size);
        }
        params.put("student_id", paramsEntity.student_id);
        params.put("homework_item_type", paramsEntity.homework_item_type);
        params.put("op_path", "exercise.homeworkreport.gethomeworkquesreport");

        TypeToken<List<ReportAnswerEntity>> typeToken = new TypeToken<List<ReportAnswerEntity>>() {
        };
        return (Request) new ReaderResult<>(typeToken).postEdu(params);
    }
}
