/*
 * Builds a paged request for the teacher's recording tasks, typed as one MicrlessonListEntity
 * rather than a list; createRequest unpacks five arguments and the builder adds the current user's
 * business and subject ids.
 */
package com.pelbelor.enteacher.aphone.request.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.MicrlessonListEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 展示teacher 任务列表
 * <p>
 * Attribute(business_id;job_status;page_no(页码)
 * page_size（页面大小）
 * search(查询内容)Subject_id（科目id）task_type（任务类型）)
 */
public class TeacherRecordingTaskListRequest extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		// Order is job status, page number, page size (Integers), search text (String), task type
		// (Integer); the search argument may be null.
		return getTeacherRecordingTaskList((int) params[0], (int) params[1]
				, (int) params[2], (String) params[3], (int) params[4]);
	}

	/**
	 * 展示teacher 任务列表
	 */
	public Request2 getTeacherRecordingTaskList(int job_status, int page_no
			, int page_size, String search, int task_type)
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("business_id", App.getCurrentUser().business_id);
		params.put("job_status", job_status);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		// TextUtils.isEmpty is true for null or an empty string, so in both cases the search key
		// is left out of the map rather than sent blank.
		if (!TextUtils.isEmpty(search))
		{
			params.put("search", search);
		}
		params.put("subject_id", App.getCurrentUser().subject_id);
		params.put("task_type", task_type);
		params.put("op_path", "teachertaskvideorecording.taskvideorecording.getteacherrecordingtasklist");
		TypeToken<MicrlessonListEntity> token = new TypeToken<MicrlessonListEntity>()
		{
		};
		return new ReaderResult<MicrlessonListEntity>(token).postQK(params);
	}
}
