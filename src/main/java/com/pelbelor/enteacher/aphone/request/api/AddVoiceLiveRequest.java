/*
 * Builds the request that creates a voice live session from one Param4AddVoiceLive argument.
 * createRequest first checks the argument, then copies its fields into a map under the server's
 * key names, and posts the map through ReaderResult.postQK with an Object type token. Empty
 * optional fields are left out of the map. The if_teach flag decides whether subject_id or
 * agency_id is sent.
 */
package com.pelbelor.enteacher.aphone.request.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.entity.Param4AddVoiceLive;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class AddVoiceLiveRequest extends RequestFactory {


    @Override
    public Request2 createRequest(Object... object) {
        // A missing first argument, or one of another type, gives null rather than an exception,
        // so callers must be ready for a null request.
        if (object == null || object.length == 0 || !(object[0] instanceof Param4AddVoiceLive)) {
            return null;
        }
        Param4AddVoiceLive param = (Param4AddVoiceLive) object[0];
        // The capacity of 12 is only a starting size. Up to 19 keys can be put, and the HashMap
        // grows as needed.
        HashMap<String, Object> paramsMap = new HashMap<>(12);
        paramsMap.put("cover_image_id", param.cover_image_id);
        // The value is divided by 1000 before it is sent, so the field holds units a thousand
        // times finer than the server expects; for example, 1500000 is sent as 1500.
        paramsMap.put("end_time", param.end_time / 1000L);
        paramsMap.put("learning_res_id", param.learning_res_id);
        if (!TextUtils.isEmpty(param.ques_id)) {
            paramsMap.put("ques_id", param.ques_id);
        }

        paramsMap.put("start_time", param.start_time / 1000L);
        paramsMap.put("title", param.title);
        paramsMap.put("type", param.type);
        paramsMap.put("template", param.template);

        paramsMap.put("profile", param.profile);
        paramsMap.put("detail", param.detail);
        // This branch and the agency_id one below test the same flag in opposite ways. If if_teach
        // is 1, only agency_id is sent; any other value sends only subject_id.
        if (param.if_teach != 1) {
            paramsMap.put("subject_id", param.subject_id);
        }
        if (!TextUtils.isEmpty(param.groupId)) {
            paramsMap.put("group_id", param.groupId);
        }

        paramsMap.put("if_replay_video", param.if_replay_video);
        paramsMap.put("if_teach", param.if_teach);

        if (param.if_teach == 1) {
            paramsMap.put("agency_id", param.agency_id);
        }
        // The field names differ from the keys: if_auto_sign is sent as if_sign, and
        // if_auto_addgroup is sent as if_chat_group.
        paramsMap.put("if_sign", param.if_auto_sign);
        paramsMap.put("if_chat_group", param.if_auto_addgroup);

        // A null or empty uids list leaves the key out entirely.
        if (param.uids != null && param.uids.size() != 0) {
            paramsMap.put("uids", param.uids);
        }
        if (!TextUtils.isEmpty(param.grade_id_arr)) {
            // All spaces are removed, then the first and last characters are cut off. For example,
            // "[1, 2, 3]" becomes "[1,2,3]" and then "1,2,3". A result of two characters or fewer,
            // such as "[]", is not sent.
            String grade_id_tmp = param.grade_id_arr.replace(" ", "");
            if (!TextUtils.isEmpty(grade_id_tmp) && grade_id_tmp.length() > 2) {
                paramsMap.put("grade_id_arr", grade_id_tmp.substring(1, grade_id_tmp.length() - 1));
            }
        }
        paramsMap.put("op_path", "voicelive.liveinfo.addvoicelive");

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        return new ReaderResult<>(typeToken).postQK(paramsMap);


    }
}
