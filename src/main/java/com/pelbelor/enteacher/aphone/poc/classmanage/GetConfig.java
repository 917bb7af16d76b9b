/*
 * Builds a request that reads one configuration entry by key and expects a GroupNameEntity; the
 * two constants are keys that callers can pass to buildConfig.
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
 *   获取系统配置
 * </p>
 */
public class GetConfig extends RequestBuilder {

    //通讯录菜单
    public static final String MENU_CONTACTS_KEY = "qujiao_menu_tongxunlu";
    //云教研汉字替换
    public static final String MENU_YUNJIAOYAN_KEY = "qujiao_menu_yunjiaoyan";
    @Override
    public RequestTask buildRequest(Object... params) {
        // The key is passed through without any check, so a null first element is put into the map
        // as null.
        return buildConfig((String)params[0]);
    }

    public static RequestTask buildConfig(String key) {

        HashMap<String, Object> param = new HashMap<String, Object>();
        
        // Apart from this key, the parameters match GetDefaultGroupName, which fixes the key to
        // default_group_name.
        param.put("key", key);
        param.put("op_path", "config.common.getconfig");
        
        TypeToken<GroupNameEntity> type = new TypeToken<GroupNameEntity>() {
        };

        ReaderResult<GroupNameEntity> reader = new ReaderResult<GroupNameEntity>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
