/*
 * Builds the request that hands a class to another teacher. It sends the class id, a message, the
 * target teacher's id and name, and the current user's real_name and subject_id, with the reader
 * typed to Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   转让班级
 * </p>
 *
 * <p>
 * 说明：老师将自己所管理的班级转让给其他老师
 * </p>
 */
public class TransferClass extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // params need four elements: Integer, String, Integer, String. The parameters are the same
        // as in TransferClassManage, which differs only in its operation name and in how it
        // creates the reader.
        return buildTransferClass((Integer)params[0],(String)params[1],(Integer)params[2],(String)params[3]);
    }

    public static RequestTask buildTransferClass(Integer class_id, String info, Integer teacher_id,String teacher_name) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id", class_id);
        param.put("real_name", App.getCurrentUser().real_name);
        param.put("request_info", info);
        param.put("subject_id", App.getCurrentUser().subject_id);

        param.put("teacher_id", teacher_id);
        param.put("teacher_name", teacher_name);

        param.put("op_path", "group.classmanage.transferclass");

        TypeToken<Object> type = new TypeToken<Object>() {
        };

        ReaderResult<Object> reader = new ReaderResult<Object>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
