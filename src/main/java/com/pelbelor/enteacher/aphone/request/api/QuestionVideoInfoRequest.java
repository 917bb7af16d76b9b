/*
 * Builds a request for the question details tied to one task video id, with the reply typed as a
 * single QuestionInfoEntity rather than a list.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionInfoEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class QuestionVideoInfoRequest extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		// The one argument must be boxed as a Long; an Integer here makes the cast throw
		// ClassCastException, and extra arguments are ignored.
		return getQuestionVideoInfo((long) params[0]);
	}

	/**
	 * 获取所要的题目信息
	 */
	public Request2 getQuestionVideoInfo(long task_video_id)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("task_video_id", task_video_id);
		params.put("op_path", "question.questionvideo.getquestionvideoinfo");
		TypeToken<QuestionInfoEntity> token = new TypeToken<QuestionInfoEntity>()
		{
		};
		return new ReaderResult<QuestionInfoEntity>(token).postQK(params);
	}
}
