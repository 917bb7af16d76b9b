/*
 * Builds a paged request for learning resources of one type, with the reply typed as a list of
 * Works.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Works;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class LearningResListRequest extends RequestFactory
{

	@Override
	public Request2 createRequest(Object... params)
	{
		// Expects three Integers in the order type, page number, page size, which differs from the
		// order they are written into the map; a missing argument throws
		// ArrayIndexOutOfBoundsException.
		return getLearningResList((int) params[0], (int) params[1]
				, (int) params[2]);
	}

	/**
	 * 按资源类型获取学习资源列表
	 */
	private Request2 getLearningResList(int type, int pageNo, int pageSize)
	{
		HashMap<String, Object> map = new HashMap<String, Object>(6);
		map.put("page_no", pageNo);
		map.put("page_size", pageSize);
		map.put("type", type);
		map.put("op_path", "learningres.learningresinfo.getlearninglistbyrestype");
		TypeToken<List<Works>> token = new TypeToken<List<Works>>()
		{
		};
		return new ReaderResult<List<Works>>(token).postQK(map);
	}
}
