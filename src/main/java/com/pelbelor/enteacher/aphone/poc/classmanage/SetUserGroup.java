/*
 * Builds the request that puts class members into a group. It sends the class id, the group id and
 * a string of member ids under sids, with the reader typed to Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   设置用户分组
 * </p>
 *
 * <p>
 * 设置班级成员分组
 *
 * 说明：将班级的成员分入某个分组中
 * </p>
 */
public class SetUserGroup extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        return buildSetUserGroup((Integer)params[0],(Integer)params[1],(String)params[2]);
    }

    public static RequestTask buildSetUserGroup(Integer class_id,Integer group_id,String ids) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id", class_id);
        param.put("group_id", group_id);
        // The ids string is passed as it is; this code neither parses nor validates it, so an
        // empty or null value is forwarded unchanged.
        param.put("sids", ids);
        param.put("op_path", "ketangbao.student.setusergroup");
        
        TypeToken<Object> type = new TypeToken<Object>() {
        };

        ReaderResult<Object> reader = new ReaderResult<Object>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
