/*
 * Builds the POST request that moves a class into a new class: the old and new class ids and the
 * current user's subject id go into a parameter map, which ReaderResult.postEdu sends with the
 * reply typed as UpClassReturnEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.UpClassReturnEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * Desction: 班级升入新班级
 */
public class ClassUpgradeRequest extends BaseRequest {
    public static Request2 buildRequest(Integer old_class_id, Integer class_id) {
        Map<String, Object> param = new HashMap<>();
        param.put("class_id", class_id);
        param.put("old_class_id", old_class_id);
        // Read from App.getCurrentUser() when the request is built, so it reflects whoever is
        // logged in at that moment.
        param.put("subject_id", App.getCurrentUser().subject_id);
        param.put("op_path", "group.classmanage.upclass");

        TypeToken<UpClassReturnEntity> typeToken = new TypeToken<UpClassReturnEntity>() {
        };
        return new ReaderResult(typeToken).postEdu(param);
    }

    @Override
    public Request2 buildRequest(Object... param) {
        // The old class id comes first and the new class id second, the reverse of the order the
        // map is filled in; an element that is not an Integer throws ClassCastException.
        return buildRequest((Integer) param[0], (Integer) param[1]);
    }
}
