/*
 * Builds the write-word report request for one student's homework item, posted through
 * ReaderResult.postEdu and typed as a list of WriteWordAnswerEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.WriteWordAnswerEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 写字报告
 *
 */

public class WriteWordReportRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        // Arguments are Integer homeworkId, Long studentId, Integer homeworkItemType, a different
        // order from CatalogReportRequest, where the catalog id comes first.
        return fetchWriteWordReport((Integer) params[0],(Long) params[1],(Integer) params[2]);
    }

    /**
     * An instance method, so callers outside createRequest need a WriteWordReportRequest object.
     */
    public Request fetchWriteWordReport(int homeworkId, long studentId ,int homeworkItemType){
        HashMap<String, Object> params = new HashMap<>();
        params.put("homework_id", homeworkId);
        params.put("student_id", studentId);
        params.put("homework_item_type", homeworkItemType);
        params.put("op_path", "exercise.homeworkreport.gethomeworkwritewordreport");

        TypeToken<List<WriteWordAnswerEntity>> typeToken = new TypeToken<List<WriteWordAnswerEntity>>() {
        };
        return (Request) new ReaderResult<>(typeToken).postEdu(params);
    }
}
