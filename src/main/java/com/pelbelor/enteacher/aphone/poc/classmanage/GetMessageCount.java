/*
 * Builds the request for the message count, which sends nothing but the operation name and expects
 * a StudentMessageCountEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentMessageCountEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   系统消息
 * </p>
 */
public class GetMessageCount extends RequestBuilder {
    @Override
    public RequestTask buildRequest(Object... params) {
        // No arguments are needed, so any params passed in are ignored.
        return buildMessageCount();
    }

    public static RequestTask buildMessageCount(){
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("op_path", "group.classmanage.getmessagecount");

        // The trailing braces create the anonymous TypeToken subclass that carries the
        // StudentMessageCountEntity type.
        TypeToken<StudentMessageCountEntity> type = new TypeToken<StudentMessageCountEntity>() {};
        ReaderResult<StudentMessageCountEntity> reader = new ReaderResult<StudentMessageCountEntity>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
