/*
 * Requests the resources of one course catalog and, once the reply arrives, writes that catalog id
 * into every returned CatalogResourceEntity. The id goes into the request parameters and is also
 * captured by the result callback that is attached before the request is returned. Callers
 * therefore get entities that already know their catalog without the server sending it.
 */
package com.pelbelor.enteacher.aphone.poc.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class CatalogResourcesRequest extends RequestFactory {
    public static Request2 getCatalogResources(final int catalogId) {
        Map<String, Object> params = new HashMap<>();
        params.put("op_path", "course.study.getcatalogresources");
        params.put("catalog_id", catalogId);
        TypeToken type = new TypeToken<List<CatalogResourceEntity>>() {
        };
        Request2 request = new ReaderResult(type).postEdu(params);
        // The callback must be set here, before the request is returned, so the tagging runs on
        // the reply rather than being left to each caller.
        request.setResultCallback(new Request2.ResultCallback() {
            @Override
            public void onResult(AbsResult result) {
                // Only a successful result is touched; a failed, null or empty list is left as is.
                if (result.getR()) {
                    List<CatalogResourceEntity> list = (List) result.getT();
                    if (list != null && list.size() > 0) {
                        // tag each resource with the catalog it was requested for
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).course_catalog_id = catalogId;
                        }
                    }
                }
            }
        });
        return request;
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The cast unboxes an Integer, so a null or non-Integer first argument throws here.
        return getCatalogResources((int) objects[0]);
    }
}
