/*
 * Builds the request that moves families into a class group. It sends the class id, the target
 * group id and a list of GroupChangeEntity mappings, with the reader typed to Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.classmanage.GroupChangeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   设置家庭分组
 * </p>
 */
public class SetFamilyGroup extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // The cast of the third element is unchecked: only the ArrayList class is verified, so
        // wrong element types surface later, when the list is read.
        return buildSetFamilyGroup((Integer)params[0],(Integer)params[1],(ArrayList<GroupChangeEntity>)params[2]);
    }

    public static RequestTask buildSetFamilyGroup(Integer class_id,Integer group_id,ArrayList<GroupChangeEntity> familyList){
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id",class_id);

        param.put("group_id", group_id);
        param.put("family_mapping",familyList);
        param.put("op_path", "ketangbao.student.setfamilygroup");

        TypeToken<Object> type = new TypeToken<Object>() {};
        ReaderResult<Object> reader = new ReaderResult<Object>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
