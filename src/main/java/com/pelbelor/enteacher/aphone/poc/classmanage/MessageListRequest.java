/*
 * Requests one page of the message center list, sending the page number and page size with a fixed
 * type, and parses the reply as a list of MessageEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.classmanage.MessageEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * Desction:消息中心列表
 */
public class MessageListRequest extends BaseRequest {

    public static Request2 buildRequest(int page, int pageSize) {
        Map<String, Object> param = new HashMap<>();
        param.put("op_path", "group.classmanage.getmessagelist");
        // The map holds the String "0" here, while the paging values are held as Integers.
        param.put("type", "0");
        param.put("page_no", page);
        param.put("page_size", pageSize);

        TypeToken<List<MessageEntity>> typeToken = new TypeToken<List<MessageEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // Expects the page number, then the page size; both are unboxed to int, so a null element
        // throws NullPointerException.
        return buildRequest((Integer) param[0], (Integer) param[1]);
    }
}
