/*
 * Builds a request, with no caller arguments, for the task types that still have pending work for
 * the current user, with the reply typed as an ArrayList of Integer.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class UndoTaskTypeListRequest extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		return getUndoTaskTypeList();
	}

	/**
	 * 获取微课待办任务数
	 */
	public Request2 getUndoTaskTypeList()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Business and subject ids come from App.getCurrentUser() at build time.
		params.put("business_id", App.getCurrentUser().business_id);
		// Paging is fixed at page 0 with 20 items; callers cannot change either.
		params.put("page_no", 0);
		params.put("page_size", 20);
		params.put("subject_id", App.getCurrentUser().subject_id);
		params.put("op_path", "teachertaskvideorecording.taskvideorecording.getundotasktypelist");
		TypeToken<ArrayList<Integer>> token = new TypeToken<ArrayList<Integer>>()
		{
		};
		return new ReaderResult<>(token).postQK(params);
	}
}
