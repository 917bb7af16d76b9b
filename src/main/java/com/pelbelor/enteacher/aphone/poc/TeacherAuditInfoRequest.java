/*
 * Builds the request for the teacher's certification info, carrying only op_path and read back
 * through postEdu as one TeacherCertificationInfoEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.TeacherCertificationInfoEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取教师认证信息
 */

public class TeacherAuditInfoRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return getTeacherAuditInfo();
    }

    public Request2 getTeacherAuditInfo() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("op_path", "information.userinfo.getteacherauditinfo");
        // No user id is added here, unlike UserGoldRequest, so the map holds op_path alone.
        TypeToken<TeacherCertificationInfoEntity> token = new TypeToken<TeacherCertificationInfoEntity>() {
        };
        return new ReaderResult<TeacherCertificationInfoEntity>(token).postEdu(paramsMap);
    }
}
