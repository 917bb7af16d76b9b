/*
 * Builds a request for global config data of one type, with the reply typed as a list of
 * ConfigData.
 */
package com.pelbelor.enteacher.aphone.request.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.ConfigData;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class TaskTypeDataListRequest extends RequestFactory {

	private Request2 getTaskTypeDataList(int type) {
		HashMap<String, Object> map = new HashMap<String, Object>(8);
		map.put("type", type);
		map.put("op_path", "commonconfig.globaldata.getdatalistbytype");
		TypeToken<List<ConfigData>> token = new TypeToken<List<ConfigData>>() {
		};
		return new ReaderResult<List<ConfigData>>(token).postQK(map);
	}

	@Override
	public Request2 createRequest(Object... params) {
		// Takes a single Integer argument for type; any other boxed type throws
		// ClassCastException, a missing one throws ArrayIndexOutOfBoundsException, and extra
		// arguments are ignored.
		return getTaskTypeDataList((int) params[0]);
	}
}
