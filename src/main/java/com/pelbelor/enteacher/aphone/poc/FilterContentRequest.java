/*
 * Sends a piece of text to the sensitive-word filter and parses the reply into FilterContentEn;
 * args[0] is passed on unchanged as content.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.pelbelor.enteacher.aphone.entity.FilterContentEn;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 过滤敏感词汇
 */
public class FilterContentRequest  extends RequestFactory {


    @Override
    public Request2 createRequest(Object... args) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("content", args[0]);
        params.put("op_path", "im.filtersensitive.filtercontent");
        // The response type is given as a Class rather than a TypeToken, which works because
        // FilterContentEn is not generic.
        ReaderResult<FilterContentEn> result=new ReaderResult<>(FilterContentEn.class);

        return result.postEdu(params);

    }
}
