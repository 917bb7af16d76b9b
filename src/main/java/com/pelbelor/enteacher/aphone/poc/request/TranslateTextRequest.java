/*
 * Sends a piece of text to the resource server through postResource and gets back a single
 * TranslateResultEntity, not a list.
 */
package com.pelbelor.enteacher.aphone.poc.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.TranslateResultEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class TranslateTextRequest extends RequestFactory {

    public static Request2 translateText(String text) {
        Map<String, Object> params = new HashMap<>();
        // The text is passed unchanged; null or empty text is not checked here.
        params.put("text", text);
        params.put("op_path", "resource.book.getbaidutranslateresult");
        // A single-object TypeToken, unlike the list types used by most sibling requests.
        TypeToken type = new TypeToken<TranslateResultEntity>() {
        };
        return new ReaderResult(type).postResource(params);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The first argument must be a String or null, or the cast throws.
        return translateText((String) objects[0]);
    }
}
