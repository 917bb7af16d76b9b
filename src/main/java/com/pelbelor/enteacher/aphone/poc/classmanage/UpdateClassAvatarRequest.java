/*
 * Updates a class's avatar by sending the new image URL with the class id, the subject id and the
 * current user's business id; the reply is parsed as a plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class UpdateClassAvatarRequest extends BaseRequest {
    /**
     * Here the subject id comes from the caller, not from the current user as in
     * ClassUpgradeRequest.
     */
    public static Request2 buildRequest(int class_id, String avatar_url, int subject_id) {
        Map<String, Object> param = new HashMap<>();
        param.put("avatar_url", avatar_url);
        param.put("class_id", class_id);
        param.put("subject_id", subject_id);
        param.put("business_id", App.getCurrentUser().business_id);
        param.put("op_path", "group.classmanage.updateclassavatar");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // The order is class id, avatar URL, subject id; the two ints are unboxed, so only the URL
        // may be null without throwing.
        return buildRequest((Integer) param[0], (String) param[1], (Integer) param[2]);
    }
}
