/*
 * Builds an upload request for one file whose file type is taken from the text after the last dot
 * in its name, with the reply typed as UploadRespEntity.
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
public class UploadFileRequest extends RequestFactory {
	/**
	 * 文件上传，文件类型取自文件后缀
	 */
	private Request2 uploadFile2(File file) {
		HashMap<String, Object> params = new HashMap<>(8);
		String fileType = file.getName();
		// For report.final.mp4, lastIndexOf gives 12 and the type becomes mp4; with no dot,
		// lastIndexOf is -1 so substring(0) sends the whole file name as the type.
		params.put("file_type", fileType.substring(fileType.lastIndexOf(".") + 1));
		params.put("file", file);
		params.put("token", OauthApplicationLike.getOauthInfo().access_token);
		params.put("op_path", "file.uploadfile");

		TypeToken<UploadRespEntity> token = new TypeToken<UploadRespEntity>() {};
		return new ReaderResult<UploadRespEntity>(token).uploadFile(params);
	}

	@Override
	public Request2 createRequest(Object... params) {
		return uploadFile2((File) params[0]);
	}

}
