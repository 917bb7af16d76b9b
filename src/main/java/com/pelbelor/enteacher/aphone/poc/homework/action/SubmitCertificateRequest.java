/*
 * Builds the request that awards a certificate with a comment to a list of students for one class
 * statistics record. It is posted through ReaderResult.postEdu with the reply typed as plain
 * Object.
 */
package com.pelbelor.enteacher.aphone.poc.homework.action;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class SubmitCertificateRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        // Takes six positional arguments: String, Integer, Integer, List<Integer>, Integer,
        // String. groupId must be a non-null Integer even when type is not 5, or unboxing throws.
        return submitCertificate((String) params[0], (Integer) params[1], (Integer) params[2], (List<Integer>) params[3], (Integer) params[4], (String) params[5]);
    }

    /**
     * 提交奖状
     *
     */
    public static Request submitCertificate(String comment, int reportId, int type, List<Integer> studentIdList, int groupId, String groupName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("comment", comment);
        params.put("class_statistics_id", reportId);
        // reward_gold is fixed at 2000 for every certificate.
        params.put("reward_gold", 2000);
        params.put("student_id_list", studentIdList);
        params.put("type", type);
        // group_id and group_name are sent only when type is 5; for any other type both arguments
        // are ignored.
        if (type == 5) {//小组
            params.put("group_id", groupId);
            params.put("group_name", groupName);
        }
        params.put("op_path", "exercise.thomework.submitstudentcertificate");
        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return (Request) new ReaderResult<>(typeToken).postEdu(params);
    }
}
