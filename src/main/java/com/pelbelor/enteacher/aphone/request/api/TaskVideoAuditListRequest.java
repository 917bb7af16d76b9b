/*
 * Builds a paged request on the task video audit operation, with the reply typed as a list of
 * SystemMessage.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SystemMessage;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class TaskVideoAuditListRequest extends RequestFactory
{

	private Request2 getTaskVideoAuditList(int page_no, int page_size)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page_no", page_no);
		map.put("page_size", page_size);
		map.put("op_path", "teachertaskvideorecording.taskvideorecording.getteachertaskvideoaudit");
		TypeToken<List<SystemMessage>> token = new TypeToken<List<SystemMessage>>()
		{
		};
		return new ReaderResult<List<SystemMessage>>(token).postQK(map);
	}

	@Override
	public Request2 createRequest(Object... params)
	{
		// Arguments are two Integers, page number then page size, passed straight through without
		// range checks, so zero or negative values reach the map unchanged.
		return getTaskVideoAuditList((int) params[0], (int) params[1]);
	}
}
