/*
 * Posts a request that adds an IM message user, sending only op_path to the education service and
 * parsing the reply as an IMUserEntity. Any arguments given to createRequest are not read.
 */
package com.pelbelor.enteacher.aphone.poc.school.im;

import com.pelbelor.enteacher.aphone.entity.homeschool.im.IMUserEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 添加im消息用户
 */

public class AddImMessageUser extends RequestCreator{
    @Override
    public Request2 createRequest(Object... params) {
        return addImMessageUser();
    }

    public Request2 addImMessageUser(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "message.sendtalkmessage.addimmessageuser");
        return new ReaderResult<IMUserEntity>(IMUserEntity.class).postEdu(map);

    }
}
