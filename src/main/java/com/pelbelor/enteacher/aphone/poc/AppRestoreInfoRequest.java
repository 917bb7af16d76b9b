/*
 * Builds the request that asks for app restore package information; create ignores whatever
 * arguments it gets and calls the static factory, which needs no input.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.pelbelor.enteacher.aphone.entity.FixPackageInfoEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * 获取应用修复包信息
 */

public class AppRestoreInfoRequest extends BaseRequest{

    public static Request2 queryAppRestoreInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "resource.app.getapprestoreinfo");
        ReaderResult<FixPackageInfoEntity> result = new ReaderResult<>(FixPackageInfoEntity.class);
        // Only op_path goes into the map, and the result type is passed as a plain Class because
        // FixPackageInfoEntity is not generic.
        return result.postResource(params);
    }


    @Override
    public Request2 create(Object... params) {
        return queryAppRestoreInfo();
    }
}
