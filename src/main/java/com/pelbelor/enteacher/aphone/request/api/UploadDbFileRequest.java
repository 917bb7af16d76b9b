/*
 * Builds an upload request for a single file tagged with file type db, passing the file object and
 * the current OAuth access token through ReaderResult.uploadFile, with the reply typed as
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

public class UploadDbFileRequest extends RequestFactory {

	@Override
	public Request2 createRequest(Object... params) {
		return uploadDbFile((File) params[0]);
	}
	/**
	 * 文件上传
	 */
	public Request2 uploadDbFile(File file) {
		HashMap<String, Object> params = new HashMap<>();
		// The type is fixed as db regardless of the file's actual name or extension.
		params.put("file_type", "db");
		params.put("file", file);
		params.put("token", OauthApplicationLike.getOauthInfo().access_token);
		params.put("op_path", "file.uploadfile");

		TypeToken<UploadRespEntity> token = new TypeToken<UploadRespEntity>() {};
		return new ReaderResult<UploadRespEntity>(token).uploadFile(params);
	}
}
