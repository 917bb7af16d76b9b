/*
 * Builds a request for live courses at a given date, typed as a list of LiveCourseEntity; both
 * caller arguments go into the map uncast.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class VoiceLiveByTimeRequest extends RequestFactory
{
	/**
	 * Named values for the second argument, which is sent under the type key.
	 */
	public final static int QUERY_TYPE_FIRST = 1;

	public final static int QUERY_TYPE_SECOND = 2;

	@Override
	public Request2 createRequest(Object... params)
	{
		HashMap<String, Object> map = new HashMap<String, Object>(8);
		// Without casts, any object the caller passes, including null, is stored as is.
		map.put("date", params[0]);
		map.put("type", params[1]);
		map.put("op_path", "voicelive.liveinfo.getvoicelivebytime");
		TypeToken<List<LiveCourseEntity>> token = new TypeToken<List<LiveCourseEntity>>()
		{
		};
		return new ReaderResult<List<LiveCourseEntity>>(token).postQK(map);
	}
}
