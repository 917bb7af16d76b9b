/*
 * Builds a jpg file upload: the path becomes a File, the current access token and the file type go
 * beside it, and uploadFile sends the map, expecting an UploadRespEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.UploadRespEntity;

import java.io.File;
import java.util.HashMap;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * Desc :上传jpg文件
 */

public class UploadJpgRequest extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return uploadJpgFile((String) params[0]);
    }

    public Request2 uploadJpgFile(String fileUrl) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("file_type", "jpg");
        //上传的file对象
        File file = new File(fileUrl);
        // The File is only created from the path, and nothing here checks that it exists; a null
        // path throws NullPointerException in the File constructor.
        paramsMap.put("file", file);
        // The token is read when the request is built, so a request built before a token change
        // carries the earlier token.
        paramsMap.put("token", OauthApplicationLike.getTokenInfo().access_token);
        paramsMap.put("op_path", "file.uploadfile");
        TypeToken<UploadRespEntity> token = new TypeToken<UploadRespEntity>() {
        };
        ReaderResult<UploadRespEntity> readerResult = new ReaderResult<UploadRespEntity>(token);
        return readerResult.uploadFile(paramsMap);
    }
}
