/*
 * Builds a request for the book information of one recorded learning resource within a task and
 * reads the reply as WorksDetailV2. createRequest picks a builder by argument count, and both
 * builders post to the same operation path with a sign made from the resource id alone. The
 * three-argument form only adds a type key to the map.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.WorksDetailV2;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.Md5HexUtils;

public class WorksDetailV2Request extends RequestFactory {

    @Override
    public Request2 createRequest(Object... objects) {
        // Two Long arguments are resource id and task id, and a third Integer adds the type; any
        // other count returns null, so callers must check for null.
        if (objects.length == 2) {
            return queryWorksDetailByTask((long) objects[0], (long) objects[1]);
        } else if (objects.length == 3) {
            return queryWorksBookInfo((long) objects[0], (long) objects[1], (int)objects[2]);
        } else {
            return null;
        }
    }

    private Request2 queryWorksDetailByTask(long learningResId, long taskId) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("learning_res_id", learningResId);
        params.put("task_id", taskId);
        try {
            // Only the resource id enters the sign, so the task id can change without changing the
            // sign.
            params.put("sign", Md5HexUtils.md5Hex(learningResId + "&YOUR_SIGN_SALT"));
        } catch (Exception e) {
            // request is sent without a sign
        }
        params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteacherrecordingbookinfo");
        TypeToken<WorksDetailV2> type = new TypeToken<WorksDetailV2>() {
        };
        return new ReaderResult<WorksDetailV2>(type).postQK(params);
    }

    private Request2 queryWorksBookInfo(long learningResId, long taskId,int type) {
        // Apart from the type key this builds the same map as queryWorksDetailByTask, including
        // the sign and operation path.
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("learning_res_id", learningResId);
        params.put("task_id", taskId);
        params.put("type", type);
        try {
            // The sign does not cover the type, so two requests that differ only in type carry the
            // same sign.
            params.put("sign", Md5HexUtils.md5Hex(learningResId + "&YOUR_SIGN_SALT"));
        } catch (Exception e) {
            // request is sent without a sign
        }
        params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteacherrecordingbookinfo");
        TypeToken<WorksDetailV2> entityType = new TypeToken<WorksDetailV2>() {
        };
        return new ReaderResult<WorksDetailV2>(entityType).postQK(params);
    }
}
