/*
 * Builds a paged request for comments on a teacher dynamic, typed as a list of DynamicComment and
 * filtered by both a dynamics id and a task video id.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DynamicComment;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class TeacherDynamicCommentListRequest extends RequestFactory
{
	/**
	 * Fixed page size of 10 sent on every call; only the page number varies.
	 */
	public final static int DEFAULT_PAGE_SIZE = 10;

	@Override
	public Request2 createRequest(Object... params)
	{
		// Expects an Integer page number and then two Longs; the cast throws ClassCastException if
		// either id arrives boxed as an Integer.
		return getTeacherDynamicCommentList((int) params[0]
				, (long) params[1]
				, (long) params[2]);
	}

	/**
	 * 老师动态评论列表
	 */
	private Request2 getTeacherDynamicCommentList(int pageNo, long dynamics_id, long task_video_id)
	{
		HashMap<String, Object> map = new HashMap<String, Object>(16);
		map.put("page_no", pageNo);
		map.put("page_size", DEFAULT_PAGE_SIZE);
		map.put("dynamics_id", dynamics_id);
		map.put("task_video_id", task_video_id);
		map.put("op_path", "dynamic.teacherdynamic.getteacherdynamiccommentlist");
		TypeToken<List<DynamicComment>> token = new TypeToken<List<DynamicComment>>()
		{
		};
		return new ReaderResult<List<DynamicComment>>(token).postQK(map);
	}
}
