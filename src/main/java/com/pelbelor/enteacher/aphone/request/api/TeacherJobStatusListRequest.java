/*
 * Builds a paged request for per-task-type job status statistics, typed as an ArrayList of
 * TaskStatusEntity; createRequest unboxes three Integers and the public builder adds business and
 * subject ids from the signed-in user.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskStatusEntity;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class TeacherJobStatusListRequest extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		// Argument order is page number, page size, task type, and each must be boxed as an
		// Integer.
		return getTeacherJobStatusList((int) params[0], (int) params[1], (int) params[2]);
	}

	/**
	 * 用户任务统计
	 */
	public Request2 getTeacherJobStatusList(int page_no,int page_size,int task_type)
	{
		HashMap<String, Object> params = new HashMap<>();
		// App.getCurrentUser() is called twice; both ids come from whichever user it returns at
		// build time.
		params.put("business_id", App.getCurrentUser().business_id);
		params.put("page_no",page_no);
		params.put("page_size",page_size);
		params.put("subject_id", App.getCurrentUser().subject_id);
		params.put("task_type",task_type);
		params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteacherjobstatuslist");

		TypeToken<ArrayList<TaskStatusEntity>> token = new TypeToken<ArrayList<TaskStatusEntity>>()
		{
		};
		return new ReaderResult<>(token).postQK(params);
	}

}
