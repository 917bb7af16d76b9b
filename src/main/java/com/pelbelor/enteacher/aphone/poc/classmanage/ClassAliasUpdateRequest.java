/*
 * Builds the request that sets a class's alias: createRequest unpacks class id and alias, and the
 * static updateClassAlias puts them with the op_path into a map for ReaderResult.postEdu.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/***
 * 更新班级别名
 */
public class ClassAliasUpdateRequest extends RequestFactory {

    @Override
    public Request2 createRequest(Object... params) {
        // params[0] is unboxed into an int, so it must be a non-null Integer; the alias may be
        // null and is passed through.
        return updateClassAlias((Integer) params[0], (String) params[1]);
    }

    /***
     * 更新班级别名请求
     */
    public static Request2 updateClassAlias(int class_id, String class_alias) {
        HashMap<String, Object> params = new HashMap();
        params.put("class_id", class_id);
        params.put("class_alias", class_alias);
        params.put("op_path", "group.classmanage.updateclassaliasbyclassid");
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new ReaderResult<Object>(token).postEdu(params);
    }

}
