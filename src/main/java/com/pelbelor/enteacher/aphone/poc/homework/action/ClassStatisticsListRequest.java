/*
 * Builds a paged request for a class's homework statistics list, posted through
 * ReaderResult.postEdu and typed as a list of ReportStatisticsEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.report.ReportStatisticsEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class ClassStatisticsListRequest extends RequestFactory {

    /**
     * Fixed number of entries asked for per page; every call sends this value as page_size.
     */
    public static final int PAGE_SIZE = 20;

    @Override
    public Request createRequest(Object... params) {
        return fetchClassStatisticsList((Integer) params[0], (Integer) params[1], (Integer) params[2]);
    }

    /**
     * 获取班级作业统计列表
     *
     */
    public static Request fetchClassStatisticsList(int classId, int type, int pageNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("class_id", classId);
        // The server receives the caller's type shifted down by two, so a type of 3 is sent as 1
        // and a type of 2 is sent as 0.
        params.put("type", type - 2);
        params.put("page_no", pageNo);
        params.put("page_size", PAGE_SIZE);
        params.put("op_path", "exercise.thomework.getclassstatisticslist");

        TypeToken<List<ReportStatisticsEntity>> typeToken = new TypeToken<List<ReportStatisticsEntity>>() {
        };
        return (Request) new ReaderResult<>(typeToken).postEdu(params);
    }
}
