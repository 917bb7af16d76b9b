/*
 * Builds a paged request for live courses filtered by status, typed as a list of LiveCourseEntity;
 * the caller gives status and page number, and the page size is fixed.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class VoiceLiveListRequest extends RequestFactory
{
	/**
	 * Named status values a caller can pass as the first argument, sent uncast under live_status.
	 */
	public final static int LIVE_STATUS_NOT_STARTED = 1;

	public final static int LIVE_STATUS_LIVING = 2;

	public final static int LIVE_STATUS_ENDED = 3;

	/**
	 * Sent as page_size on every call; callers cannot override it.
	 */
	public final static int DEFAULT_PAGE_SIZE = 10;

	@Override
	public Request2 createRequest(Object... params)
	{
		HashMap<String, Object> map = new HashMap<String, Object>(8);
		map.put("live_status", params[0]);
		map.put("page_no", params[1]);
		map.put("page_size", DEFAULT_PAGE_SIZE);
		map.put("op_path", "voicelive.liveinfo.getvoicelivelistbystatus");
		TypeToken<List<LiveCourseEntity>> token = new TypeToken<List<LiveCourseEntity>>()
		{
		};
		return new ReaderResult<List<LiveCourseEntity>>(token).postQK(map);
	}
}
