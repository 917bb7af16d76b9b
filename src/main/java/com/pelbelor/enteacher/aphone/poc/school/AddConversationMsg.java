/*
 * Builds the request that adds a public message to a conversation. It posts to the education
 * service under the addconversationmsg path and takes an untyped Object result.
 */
package com.pelbelor.enteacher.aphone.poc.school;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homeschool.ConversationMsgEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 公共留言添加
 */

public class AddConversationMsg extends RequestCreator {

    @Override
    public Request2 createRequest(Object... params) {
        // createRequest expects a ConversationMsgEntity at position 0 and passes it to the
        // instance method. A different type throws ClassCastException.
        ConversationMsgEntity conversationMsgEntity = (ConversationMsgEntity) params[0];
        return addConversationMsg(conversationMsgEntity);
    }

    public Request2 addConversationMsg(ConversationMsgEntity conversationMsgEntity){
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "group.school.addconversationmsg");
        TypeToken type = new TypeToken<Object>() {};
        return new ReaderResult<Object>(type).postEdu(map);
    }

}
