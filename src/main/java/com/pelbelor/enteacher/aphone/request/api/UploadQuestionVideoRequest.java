/*
 * Builds the request that posts one recorded question video with its metadata and anchor list,
 * with the reply typed as a plain Object; createRequest unpacks thirteen positional arguments and
 * the builder turns the anchor JSON into objects.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.JsonHp;

public class UploadQuestionVideoRequest extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		// Order and boxed types: audio, trace, trace video, trace video point ids and record time
		// (Longs), description, MAC address, anchor JSON (Strings), duration (Long), question guid
		// (String), task id (Long), is_last (Integer), old video id (Long).
		return uploadQuestionVideo((long) params[0]
				, (long) params[1]
				, (long) params[2]
				, (long) params[3]
				,(long) params[4]
				, (String) params[5]
				, (String) params[6]
				, (String) params[7]
				, (long) params[8]
				, (String) params[9]

				, (long) params[10]
				, (int) params[11]
				, (long) params[12]

		);
	}

	/**
	 * 上传题目录像
	 * old_video_id 为 -1 时不传
	 */
	public Request2 uploadQuestionVideo(long audio_id, long trace_id, long trace_video_id,long trace_video_point_id ,long record_time
			, String video_desc, String mac_address, String video_anchors_json, long video_duration,
										String ques_guid ,long task_id
			, int is_last,long old_video_id)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ques_guid", ques_guid);
		params.put("audio_id", audio_id);
		params.put("trace_id", trace_id);
		params.put("trace_video_id", trace_video_id);
		params.put("trace_video_point_id", trace_video_point_id);
		params.put("record_time", record_time);
		params.put("video_desc", video_desc);
		params.put("video_duration", video_duration);
		params.put("mac_address", mac_address);
		TypeToken<List<AnchorEntity>> anchorListToken = new TypeToken<List<AnchorEntity>>() {};
		// The anchor string is parsed here so the map holds a List of AnchorEntity under
		// video_anchor instead of raw JSON text.
		List<AnchorEntity> list = JsonHp.getGson().fromJson(video_anchors_json, anchorListToken.getType());
		params.put("video_anchor", list);
		params.put("is_last", is_last);
		params.put("task_id",task_id);
		// Passing -1 omits old_video_id entirely; any other value, 0 included, is sent.
		if(old_video_id!=-1)
			params.put("old_video_id",old_video_id);
		params.put("op_path", "question.questionlayout.uploadquestionvideo");
		TypeToken<Object> token = new TypeToken<Object>()
		{
		};
		return new ReaderResult<Object>(token).postQK(params);
	}
}
