/*
 * Builds the transferclassmanage request with the same parameters as TransferClass: class id,
 * message, target teacher id and name, plus the current user's real_name and subject_id.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

public class TransferClassManage extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        return buildTransferClassManage((Integer)params[0],(String)params[1],(Integer)params[2],(String)params[3]);
    }

    public static RequestTask buildTransferClassManage(Integer class_id, String request_info, Integer teacher_id,String teacher_name) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("class_id", class_id);
        param.put("real_name", App.getCurrentUser().real_name);
        param.put("request_info", request_info);
        param.put("subject_id", App.getCurrentUser().subject_id);

        param.put("teacher_id", teacher_id);
        param.put("teacher_name", teacher_name);

        param.put("op_path", "group.classmanage.transferclassmanage");

        // Unlike every other builder here, the reader is created with the no-argument constructor
        // and no TypeToken, so no result type is passed to it.
        ReaderResult<Object> reader = new ReaderResult<Object>();
        return (RequestTask) reader.postEdu(param);
    }

}
