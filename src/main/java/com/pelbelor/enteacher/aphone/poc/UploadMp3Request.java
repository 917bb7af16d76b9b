/*
 * Builds an mp3 file upload that matches the jpg one except for file_type: the path becomes a
 * File, the access token is added, and uploadFile sends it for an UploadRespEntity.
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
 * Desc :上传mp3文件
 */

public class UploadMp3Request extends RequestBuilder {
    @Override
    public Request2 execute(Object... params) {
        return uploadMp3File((String)params[0]);
    }

    public Request2 uploadMp3File(String fileUrl){
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("file_type", "mp3");
        //上传的file对象
        File file = new File(fileUrl);
        // new File(fileUrl) needs a non-null path but does not need the file to exist, and
        // existence is not checked here.
        paramsMap.put("file", file);
        paramsMap.put("token", OauthApplicationLike.getTokenInfo().access_token);
        paramsMap.put("op_path", "file.uploadfile");

        TypeToken<UploadRespEntity> token = new TypeToken<UploadRespEntity>() {
        };
        ReaderResult<UploadRespEntity> readerResult = new ReaderResult<UploadRespEntity>(token);
        return readerResult.uploadFile(paramsMap);
    }
}
