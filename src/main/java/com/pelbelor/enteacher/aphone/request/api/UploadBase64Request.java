/*
 * Builds an upload request that sends file content as a base64 string, with the file type taken
 * from an UpLoadFileEntity. It adds a fixed page 0 of size 20 and posts through
 * ReaderResult.uploadBFYFile rather than postQK. The reply is read as UploadImgSuccessEntity.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.UploadImgSuccessEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.UpLoadFileEntity;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class UploadBase64Request extends RequestFactory {


    private Request2 buildUploadBase64Request(UpLoadFileEntity upLoadFileEntity) {

        HashMap<String, Object> paramsMap = new HashMap<>(8);
        paramsMap.put("type", upLoadFileEntity.getFileType());
        paramsMap.put("base64_str", upLoadFileEntity.getByteStr());
        // business_id comes from the entity, but subject_id on the next line comes from
        // App.getCurrentUser(), so both the entity and a current user must be present.
        paramsMap.put("business_id",upLoadFileEntity.getBusiness_id());
        paramsMap.put("subject_id", App.getCurrentUser().subject_id);
        paramsMap.put("page_no", 0);
        paramsMap.put("page_size", 20);
        paramsMap.put("op_path", "archive.upload.uploadwithbase64");

        TypeToken<UploadImgSuccessEntity> typeToken = new TypeToken<UploadImgSuccessEntity>() {
        };
        // This is the only request here sent through uploadBFYFile, which suits a large base64
        // payload going through a separate upload path.
        return new ReaderResult<>(typeToken).uploadBFYFile(paramsMap);
    }

    @Override
    public Request2 createRequest(Object... objects) {
        // The single argument must be an UpLoadFileEntity. A null passes the cast but fails on the
        // first getter call.
        return buildUploadBase64Request((UpLoadFileEntity)objects[0]);
    }


}
