/*
 * Builds the configuration read for the default group name. It sends the same operation name as
 * GetConfig with a hard-coded key and expects a GroupNameEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.classmanage.GroupNameEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   获取小组默认名称
 * </p>
 */
public class GetDefaultGroupName extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // Any params are ignored because the key is hard-coded; the request matches the one from
        // GetConfig.buildConfig("default_group_name").
        return buildDefaultGroupName();
    }

    public static RequestTask buildDefaultGroupName() {

        HashMap<String, Object> param = new HashMap<String, Object>();
        
        param.put("key", "default_group_name");
        param.put("op_path", "config.common.getconfig");
        
        TypeToken<GroupNameEntity> type = new TypeToken<GroupNameEntity>() {
        };

        ReaderResult<GroupNameEntity> reader = new ReaderResult<GroupNameEntity>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
