/*
 * Builds the request for hot homework item types for the current user's business and a given
 * online status, posted through ReaderResult.postEdu and typed as a list of
 * HomeworkItemTypeEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework.itemtype;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class HotHomeworkItemTypeRequest extends RequestFactory {

    /**
     * Same values as the constants in HomeworkItemTypeRequest; the status argument is sent exactly
     * as given.
     */
    public static final int ONLINE_STATUS_ONE = 1;
    public static final int ONLINE_STATUS_TWO = 2;

    @Override
    public Request createRequest(Object... params) {
        return fetchHotHomeworkItemTypes((Integer) params[0]);
    }

    public static Request fetchHotHomeworkItemTypes(int status) {
        HashMap<String, Object> map = new HashMap<>();
        // Unlike HomeworkItemTypeRequest, no subject, edition or grade is sent; the only
        // user-based filter is business_id, read from the current user each time the request is
        // built.
        map.put("business_id", App.getCurrentUser().business_id);
        map.put("online_status", status);
        map.put("op_path", "exercise.thomework.gethothomeworkitemtype");
        TypeToken<List<HomeworkItemTypeEntity>> typeToken = new TypeToken<List<HomeworkItemTypeEntity>>() {
        };
        return (Request) new ReaderResult<>(typeToken).postEdu(map);
    }
}
