/*
 * Builds the request that applies to join a class. buildRequest unpacks its varargs and hands them
 * to the static builder. The builder fills a parameter map, adding the current user's id_type,
 * real_name and subject_id to the caller's class id and message. It then posts the map through a
 * ReaderResult whose result type is a list of StudentFamilyEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentFamilyEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   加入班级申请
 * </p>
 */
public class ApplyJoinClass extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // params must hold an Integer class id followed by a String message; a missing element or
        // a different type throws before any map is built.
        return buildApplyJoinClass((Integer)params[0],(String)params[1]);
    }

    public static RequestTask buildApplyJoinClass(Integer class_id,String info) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id", class_id);

        param.put("id_type", App.getCurrentUser().id_type);
        param.put("real_name", App.getCurrentUser().real_name);
        param.put("request_info", info);
        param.put("subject_id", App.getCurrentUser().subject_id);
        param.put("op_path", "group.classmanage.applyjoinclass");
        
        TypeToken<ArrayList<StudentFamilyEntity>> type = new TypeToken<ArrayList<StudentFamilyEntity>>() {
        };

        ReaderResult<ArrayList<StudentFamilyEntity>> reader = new ReaderResult<ArrayList<StudentFamilyEntity>>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
