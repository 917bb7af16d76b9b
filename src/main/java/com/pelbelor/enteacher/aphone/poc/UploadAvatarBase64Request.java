/*
 * Builds the avatar upload that sends the image as a base64 string, posted through uploadJsonFile
 * and read back as an UploadPhotoEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.pelbelor.enteacher.aphone.entity.UploadPhotoEntity;
import com.pelbelor.enteacher.aphone.entity.me.SendUploadAvatarEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :用户上传头像,传base64字符串
 */

public class UploadAvatarBase64Request extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return uploadAvatarBase64((SendUploadAvatarEntity) params[0]);
    }

    public static Request2 uploadAvatarBase64(SendUploadAvatarEntity sendUploadAvatarEntity) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Only base64_str is copied from the entity; UploadAvatarRequest sends the same field
        // under a different op_path with postUser, so the two differ only in where the string
        // goes.
        paramsMap.put("base64_str", sendUploadAvatarEntity.base64_str);
        paramsMap.put("op_path", "file.uploadfile.file.uploadwithbase64");
        ReaderResult<UploadPhotoEntity> readerResult = new ReaderResult<UploadPhotoEntity>(UploadPhotoEntity.class);
        return readerResult.uploadJsonFile(paramsMap);
    }
}
