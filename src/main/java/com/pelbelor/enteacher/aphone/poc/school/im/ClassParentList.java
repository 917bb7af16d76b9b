/*
 * Requests the parents of a class for instant messaging from the education service and parses them
 * as a list of IMParentEntity. createRequest unboxes one class id, and business_id is taken from
 * the current user when the request is built.
 */
package com.pelbelor.enteacher.aphone.poc.school.im;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homeschool.im.IMParentEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 班级家长列表
 */

public class ClassParentList extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        return getClassParentList((int)params[0]);
    }

    public Request2 getClassParentList(int mClassId){
        HashMap<String, Object> map = new HashMap<>();
        // op_path is put first here, but HashMap keeps no insertion order, so the order of keys in
        // the map carries no meaning.
        map.put("op_path", "message.sendtalkmessage.getclassparentlist");
        map.put("business_id", App.getCurrentUser().business_id);
        map.put("class_id",mClassId);
        TypeToken type = new TypeToken<List<IMParentEntity>>() {
        };
        return new ReaderResult<List<IMParentEntity>>(type).postEdu(map);
    }
}
