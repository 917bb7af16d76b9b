/*
 * Builds an upload request for a single file labelled mp3, sending it with the current OAuth
 * access token; the reply is typed as UploadRespEntity.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.UploadRespEntity;

import java.io.File;
import java.util.HashMap;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class UploadMp3Request extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		return uploadMp3((File) params[0]);
	}

	/**
	 * 文件上传
	 */
	public Request2 uploadMp3(File file)
	{
		HashMap<String, Object> params = new HashMap<>();
		// The type is fixed to mp3 and is not checked against the file, so the caller decides
		// which files go through here.
		params.put("file_type", "mp3");
		params.put("file", file);
		params.put("token", OauthApplicationLike.getOauthInfo().access_token);
		params.put("op_path", "file.uploadfile");

		TypeToken<UploadRespEntity> token = new TypeToken<UploadRespEntity>()
		{
		};
		return new ReaderResult<UploadRespEntity>(token).uploadFile(params);
	}
}
