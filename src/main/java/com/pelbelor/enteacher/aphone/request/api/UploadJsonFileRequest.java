/*
 * Builds an upload request for one file tagged with file type json, sending the file and the
 * current OAuth access token through ReaderResult.uploadFile and typing the reply as
 * UploadRespEntity.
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

public class UploadJsonFileRequest extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		return uploadJsonFile((File) params[0]);
	}

	/**
	 * 文件上传
	 */
	public Request2 uploadJsonFile(File file)
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("file_type", "json");
		params.put("file", file);
		// The access token is read when the request is built and stored in the map with the other
		// fields.
		params.put("token", OauthApplicationLike.getOauthInfo().access_token);
		params.put("op_path", "file.uploadfile");

		TypeToken<UploadRespEntity> token = new TypeToken<UploadRespEntity>()
		{
		};
		return new ReaderResult<UploadRespEntity>(token).uploadFile(params);
	}
}
