/*
 * Builds the update-check request for apk version info; it carries only op_path and is posted with
 * postResource.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.pelbelor.enteacher.aphone.entity.ApkVersionInfoEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :获取更新 apk 包信息，检查更新
 */

public class ApkVersionRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return getApkVersionInfo();
    }

    public static Request2 getApkVersionInfo() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("op_path", "resource.app.getapkversioninfo");
        // A plain Class is enough here because the response is one ApkVersionInfoEntity, not a
        // generic list that would need a TypeToken.
        ReaderResult<ApkVersionInfoEntity> readerResult = new ReaderResult<ApkVersionInfoEntity>(ApkVersionInfoEntity.class);
        return readerResult.postResource(paramsMap);
    }
}
