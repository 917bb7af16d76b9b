/*
 * Builds a paged request for replies to one comment on a teacher dynamic, with the reply typed as
 * a list of DynamicMessage; createRequest unpacks four positional arguments and the private
 * builder fills the map.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DynamicMessage;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class DynamicCommentReplyListRequest extends RequestFactory
{
	/**
	 * Page size sent with every request; callers choose only the page number.
	 */
	public final static int DEFAULT_PAGE_SIZE = 10;

	@Override
	public Request2 createRequest(Object... params)
	{
		// Arguments must be an Integer then three Longs in this order; a boxed Integer where a
		// long is expected makes the cast throw ClassCastException.
		return getTeacherDynamicCommentReplyList( (int) params[0]
				,   (long) params[1]
				,  (long) params[2]
				,  (long) params[3]
		);
	}

	/**
	 * 动态留言回复列表
	 */
	private Request2 getTeacherDynamicCommentReplyList( int page_no, long comment_id, long dynamics_id,long id)
	{
		HashMap<String, Object> map = new HashMap<String, Object>(16);
		map.put("page_no", page_no);
		map.put("page_size", DEFAULT_PAGE_SIZE);
		map.put("comment_id", comment_id);
		map.put("dynamics_id", dynamics_id);
		map.put("id", id);
		map.put("op_path", "dynamic.teacherdynamic.getteacherdynamiccommentreplylist");
		TypeToken<List<DynamicMessage>> token = new TypeToken<List<DynamicMessage>>()
		{
		};
		return new ReaderResult<List<DynamicMessage>>(token).postQK(map);
	}
}
