/*
 * Requests the group conversations of a class within a business from the education service and
 * parses them as a list of ConversationEntity. createRequest unboxes business_id, then class_id,
 * and the instance method posts them.
 */
package com.pelbelor.enteacher.aphone.poc.school;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homeschool.ConversationEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 获取群聊列表
 */

public class ConversationList extends RequestCreator{
    @Override
    public Request2 createRequest(Object... params) {
        // Order matters: position 0 is business_id and position 1 is class_id. Both are unboxed to
        // primitives, so a null in either throws NullPointerException.
        int business_id =(int)params[0];
        int class_id = (int)params[1];
        return getConversationList(business_id,class_id);
    }

    public Request2 getConversationList(int business_id,int class_id){
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", class_id);
        map.put("business_id", business_id);
        map.put("op_path", "group.school.getconversationlist");
        TypeToken type = new TypeToken<List<ConversationEntity>>() {
        };
        return new ReaderResult<List<ConversationEntity>>(type).postEdu(map);
    }


}
