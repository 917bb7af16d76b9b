/*
 * Builds the edu POST request for the class family information tied to one message id; the reply
 * is not mapped onto an entity class.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 按消息获取班级家庭信息
 */
public class GetClassFamilyRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... params) {
        // The single argument must be an Integer; it is unboxed to int, so null throws.
        return getClassFamily((Integer) params[0]);
    }

    public static Request2 getClassFamily(int messageId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "group.classmanage.getclassfamily");
        map.put("message_id", messageId);
        // With an Object token the result keeps whatever generic structure Gson produces, and
        // callers must read it themselves.
        TypeToken<Object> type = new TypeToken<Object>() {};
        return new ReaderResult<Object>(type).postEdu(map);
    }
}
