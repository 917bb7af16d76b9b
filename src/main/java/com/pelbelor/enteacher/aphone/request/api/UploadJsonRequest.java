/*
 * Builds an upload request for a single file labelled json, with the current OAuth access token
 * and the uploadfile operation path; the reply is typed as UploadRespEntity.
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

/**
 * Json文件上传
 * Attribute(file_type、file、token)
 */
public class UploadJsonRequest extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		// Only the first argument is used and it must be a File; anything else makes the cast
		// throw ClassCastException.
		return uploadJson((File) params[0]);
	}

	/**
	 * 文件上传
	 */
	public Request2 uploadJson(File file)
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("file_type", "json");
		params.put("file", file);
		params.put("token", OauthApplicationLike.getOauthInfo().access_token);
		params.put("op_path", "file.uploadfile");

		TypeToken<UploadRespEntity> token = new TypeToken<UploadRespEntity>()
		{
		};
		return new ReaderResult<UploadRespEntity>(token).uploadFile(params);
	}
}
