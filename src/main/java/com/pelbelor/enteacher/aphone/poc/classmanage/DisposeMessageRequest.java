/*
 * Builds the request that accepts or refuses a class message: dealWithMessage packs the message
 * id, reason and result code with the op_path, then ReaderResult.postEdu creates a Request2 whose
 * response is parsed as a list of ClassListEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

/**
 * 同意或拒绝请求
 */
public class DisposeMessageRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... params) {
        // Argument order is message id, reason, result; the two Integers must be non-null, while
        // the reason may be null.
        return dealWithMessage((Integer) params[0], (String) params[1], (Integer) params[2]);
    }

    public static Request2 dealWithMessage(int messageId, String reason, int disposeResult) {
        HashMap<String,Object> map = new HashMap();
        map.put("op_path","group.classmanage.dowithmessage");
        map.put("message_id",messageId);
        map.put("reason",reason);
        // The result code is passed through without any range check.
        map.put("result",disposeResult);
        // id_type is always 2, and subject_id comes from App.getCurrentUser() rather than from the caller.
        map.put("id_type",2);
        map.put("subject_id", App.getCurrentUser().subject_id);
        TypeToken<List<ClassListEntity>> eType = new TypeToken<List<ClassListEntity>>(){};
        return new ReaderResult<List<ClassListEntity>>(eType).postEdu(map);
    }
}
