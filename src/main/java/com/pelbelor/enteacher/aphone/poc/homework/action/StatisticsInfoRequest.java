/*
 * Builds the request for one class statistics record's details, posted through
 * ReaderResult.postEdu and typed as a single ReportStatisticsInfoEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsInfoEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class StatisticsInfoRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        return fetchStatisticsInfo((Integer) params[0]);
    }

    public static Request fetchStatisticsInfo(int reportId) {
        HashMap<String, Object> params = new HashMap<>();
        // The caller's reportId is sent under the key class_statistics_id, the same key
        // SubmitCertificateRequest uses for its report id.
        params.put("class_statistics_id", reportId);
        params.put("op_path", "exercise.thomework.getstatisticsinfo");

        TypeToken<ReportStatisticsInfoEntity> typeToken = new TypeToken<ReportStatisticsInfoEntity>() {
        };
        return (Request) new ReaderResult<>(typeToken).postEdu(params);
    }
}
