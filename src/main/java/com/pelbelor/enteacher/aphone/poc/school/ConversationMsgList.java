/*
 * Requests one page of messages in a conversation from the education service and parses them as a
 * list of ConversationMsgEntity. createRequest unboxes the conversation id and the page number.
 * The instance method adds the fixed page size and op_path.
 */
package com.pelbelor.enteacher.aphone.poc.school;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homeschool.ConversationMsgEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

public class ConversationMsgList extends RequestCreator {

    @Override
    public Request2 createRequest(Object... params) {
        int conversationId = (int)params[0];
        int page_no = (int)params[1];
        return getConversationMsgList(conversationId,page_no);
    }

    /**
     * 获取对话留言分页列表
     */
    public Request2 getConversationMsgList(int mConversation_id,int pageNo){
        HashMap<String, Object> map = new HashMap<>();
        map.put("conversation_id", mConversation_id);
        map.put("page_no", pageNo);
        // PAGE_SIZE is a compile-time constant, so it is inlined here even though it is declared
        // below.
        map.put("page_size", PAGE_SIZE);
        map.put("op_path", "group.school.getconversationmsglist");
        TypeToken type = new TypeToken<List<ConversationMsgEntity>>() {
        };
        return new ReaderResult<List<ConversationMsgEntity>>(type).postEdu(map);
    }
    /**
     * Twenty messages are requested per page, twice the page size of the article lists.
     */
    public static final int PAGE_SIZE = 20;
}
