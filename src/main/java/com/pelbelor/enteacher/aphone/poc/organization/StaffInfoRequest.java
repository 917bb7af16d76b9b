/*
 * Fetches one staff member's details by phone and TIM user id and parses the reply as an
 * AgencyEntity; it is one of two requests here sent through postQK instead of postEdu.
 */
package com.pelbelor.enteacher.aphone.poc.organization;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.contact.AgencyEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

/**
 * Description: 获取职员详情
 */

public class StaffInfoRequest extends BaseRequest {

    @Override
    public Request2 buildRequest(Object... param) {
        Map<String, Object> params = new HashMap<>();
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("op_path", "voicelive/liveroom/getstaffinfo");

        // The cast throws ClassCastException unless param[0] is a String or null.
        String phone = (String) param[0];
        // TextUtils.isEmpty is true for null and for "", so in either case the phone key is left
        // out while tim_uid is still sent; for example ("", 42) yields a map with only
        // business_id, op_path and tim_uid 42.
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", param[0]);
        }
        params.put("tim_uid", param[1]);

        TypeToken<AgencyEntity> typeToken = new TypeToken<AgencyEntity>() {};
        return new ReaderResult(typeToken).postQK(params);
    }
}
