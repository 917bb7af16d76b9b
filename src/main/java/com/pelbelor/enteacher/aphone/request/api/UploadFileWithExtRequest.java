/*
 * Builds an upload request for one file, deriving file_type from the name's extension and
 * attaching the current OAuth access token; the reply is typed as UploadRespEntity.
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
 * 文件上传
 */
public class UploadFileWithExtRequest extends RequestFactory
{


	/**
	 * 文件上传加后缀
	 */
	private Request2 uploadFileWithExt(File file)
	{
		HashMap<String, Object> params = new HashMap<>(8);
		String fileType = file.getName();
		// For clip.mov the last dot is at index 4, so substring(5) yields mov; a name ending in a
		// dot yields an empty type, and a name with no dot yields the whole name.
		params.put("file_type", fileType.substring(fileType.lastIndexOf(".") + 1));
		params.put("file", file);
		params.put("token", OauthApplicationLike.getOauthInfo().access_token);
		params.put("op_path", "file.uploadfile");
		TypeToken<UploadRespEntity> token = new TypeToken<UploadRespEntity>()
		{
		};
		return new ReaderResult<UploadRespEntity>(token).uploadFile(params);
	}

	@Override
	public Request2 createRequest(Object... params)
	{
		return uploadFileWithExt((File) params[0]);
	}
}
