/*
 * Builds the server request for a homework catalog report, keyed by catalog, homework, homework
 * item type and student. The generic entry point unpacks its positional arguments and delegates to
 * the typed method. That method packs the values and an operation path into a parameter map. It
 * then hands the map to a ReaderResult configured to read the reply as a list of catalog report
 * entities.
 */
package com.pelbelor.enteacher.aphone.poc.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.report.MathHomeworkCatalogReportEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequestApi;
import zhl.common.request.Request;

public class HomeworkCatalogReportRequest extends BaseRequestApi {

    @Override
    public Request createRequest(Object... param) {
        // Arguments are positional and cast with unboxing: param[3] must be a boxed Long. An
        // Integer such as 5 throws ClassCastException, and fewer than four elements throws
        // ArrayIndexOutOfBoundsException.
        return fetchHomeworkCatalogReport((int) param[0], (int) param[1], (int) param[2], (long) param[3]);
    }

    public Request fetchHomeworkCatalogReport(int catalog_id, int homework_id, int homework_item_type, long student_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("catalog_id", catalog_id);
        map.put("homework_id", homework_id);
        map.put("homework_item_type", homework_item_type);
        map.put("student_id", student_id);
        map.put("op_path", "exercise.homeworkreport.gethomeworkcatalogreport");

        // The anonymous subclass keeps the full generic type List<MathHomeworkCatalogReportEntity>
        // available at runtime for Gson.
        TypeToken<List<MathHomeworkCatalogReportEntity>> typeToken = new TypeToken<List<MathHomeworkCatalogReportEntity>>() {
        };
        Request request = (Request) new ReaderResult(typeToken).postEdu(map);
        return request;
    }
}
