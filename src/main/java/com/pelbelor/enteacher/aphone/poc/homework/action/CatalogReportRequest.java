/*
 * Builds the request for a catalog's homework report for one student and one homework item type.
 * It posts four ids plus an op_path through ReaderResult.postEdu and expects a list of
 * CatalogResourceEntity. createRequest unpacks positional arguments, while fetchCatalogReport can
 * also be called directly. A result listener is attached before the request is returned, and it
 * stamps each entity with the catalog id it was requested for.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.AbsResult;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class CatalogReportRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        // Arguments must be Integer, Integer, Long, Integer in that order; a wrong type throws
        // ClassCastException and a null throws NullPointerException on unboxing.
        return fetchCatalogReport((Integer) params[0], (Integer) params[1], (Long) params[2], (Integer) params[3]);
    }

    public static Request fetchCatalogReport(final int catalogId, int homeworkId, long studentId, int homeworkItemType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("catalog_id", catalogId);
        params.put("homework_id", homeworkId);
        params.put("student_id", studentId);
        params.put("homework_item_type", homeworkItemType);
        params.put("op_path", "exercise.homeworkreport.gethomeworkcatalogreport");

        // The anonymous subclass lets Gson's TypeToken keep the full List<CatalogResourceEntity>
        // type at runtime.
        TypeToken<List<CatalogResourceEntity>> typeToken = new TypeToken<List<CatalogResourceEntity>>() {
        };
        Request request = (Request) new ReaderResult<>(typeToken).postEdu(params);
        // Tag every returned entity with the catalog it was requested for
        request.setOnResultListener(new Request.OnResultListener() {
            @Override
            public void onResult(AbsResult result) {
                // Nothing is stamped when the call failed or the returned list is null or empty.
                if (result.getR()) {
                    List<CatalogResourceEntity> catalogResourceEntities = (List<CatalogResourceEntity>) result.getT();
                    if (catalogResourceEntities != null && catalogResourceEntities.size() > 0) {
                        for (int i = 0; i < catalogResourceEntities.size(); i++) {
                            catalogResourceEntities.get(i).course_catalog_id = catalogId;
                        }
                    }
                }
            }
        });
        return request;
    }
}
