/*
 * Builds a request that takes no arguments for the account school agency list, typed as
 * AgencyEntity and sent through postBFY instead of the postQK path the other request factories
 * here use.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.AgencyEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class SchoolAgencyListRequest extends RequestFactory
{


	private Request2 getSchoolAgencyList()
	{
		HashMap<String, Object> map = new HashMap<String, Object>(8);
		// business_id is sent as 0 on every call, not taken from the current user.
		map.put("business_id", 0);
		map.put("op_path", "user.account.getaccountschoolagencylist");
		TypeToken<AgencyEntity> token = new TypeToken<AgencyEntity>()
		{
		};
		return new ReaderResult<>(token).postBFY(map);
	}

	@Override
	public Request2 createRequest(Object... params)
	{
		return getSchoolAgencyList();
	}
}
