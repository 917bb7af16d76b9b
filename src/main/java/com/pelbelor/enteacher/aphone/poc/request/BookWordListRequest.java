/*
 * Builds a POST request for the recite words of the given materials and word catalogs, with the
 * reply typed as a list of ReciteWordEntity. The static getBookWordList does the work, and
 * createRequest is the positional entry point that RequestFactory callers use.
 */
package com.pelbelor.enteacher.aphone.poc.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.course.ReciteWordEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class BookWordListRequest extends RequestFactory {

    public static Request2 getBookWordList(List<Integer> maetrialIds, List<Integer> wordCatalogIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("material_ids", maetrialIds);
        params.put("words_catalog_ids", wordCatalogIds);
        params.put("op_path", "course.inner.getbookwordlist");

        // The anonymous subclass keeps the generic List element type, which erasure would drop
        // from a plain class literal.
        TypeToken type = new TypeToken<List<ReciteWordEntity>>() {
        };
        return new ReaderResult(type).postEdu(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // objects[0] holds the material ids and objects[1] the catalog ids; the casts to List are
        // unchecked for element type.
        return getBookWordList((List<Integer>) objects[0], (List<Integer>) objects[1]);
    }
}
