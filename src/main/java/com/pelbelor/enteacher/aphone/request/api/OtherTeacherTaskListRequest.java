/*
 * Builds a paged request for another teacher's tasks on a book, typed as an ArrayList of
 * TaskRecordEntity; createRequest unpacks seven positional arguments and the public builder adds
 * the current user's business and subject ids.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class OtherTeacherTaskListRequest extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		// Order is book id (Long), job status, page number, page size (Integers), question guid
		// (String), task type (Integer), task id (Long); a wrong boxed type throws
		// ClassCastException.
		return getBookOtherTeacherTaskList((long) params[0], (int) params[1], (int) params[2], (int) params[3], (String) params[4]
				, (int) params[5], (long) params[6]);
	}

	/**
	 * 展示其他teacher 任务列表
	 */
	public Request2 getBookOtherTeacherTaskList(long book_id, int job_status, int page_no, int page_size, String question_guid,
												int task_type, long task_id)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Both ids are read from App.getCurrentUser() when the request is built.
		params.put("business_id", App.getCurrentUser().business_id);
		params.put("job_status", job_status);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		params.put("question_guid", question_guid);
		params.put("subject_id", App.getCurrentUser().subject_id);
		params.put("task_type", task_type);
		params.put("book_id", book_id);
		params.put("task_id",task_id);
		params.put("op_path", "teachertaskvideorecording.taskvideorecording.getbookotherteachertasklist");
		TypeToken<ArrayList<TaskRecordEntity>> token = new TypeToken<ArrayList<TaskRecordEntity>>()
		{
		};
		return new ReaderResult<>(token).postQK(params);
	}
}
