/*
 * Builds the request that loads the QInfoMathEntity resources under one catalog, sent through
 * ReaderResult.postEdu rather than postQK.
 */
package com.pelbelor.enteacher.aphone.poc.homework2;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.math.entity.QInfoMathEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class CatalogResourcesRequest extends BaseRequest {

    @Override
    public Request2 createRequest(Object... params) {
        // params[0] must be a Long: an Integer throws ClassCastException, and null throws
        // NullPointerException when unboxed.
        return fetchCatalogResources(((Long) params[0]).longValue());
    }

    public Request2 fetchCatalogResources(long catalog_id) {
        HashMap<String, Object> param = new HashMap<>();

        param.put("catalog_id", catalog_id);
        param.put("op_path", "exercise.homeworkresource.getcatalogresources");

        // The anonymous subclass keeps the full List<QInfoMathEntity> type at runtime, which
        // erasure would otherwise drop.
        TypeToken<List<QInfoMathEntity>> token = new TypeToken<List<QInfoMathEntity>>() {
        };
        return new ReaderResult<List<QInfoMathEntity>>(token).postEdu(param);
    }
}
