/*
 * Logs a class-invitation share with the inviter, class and share details, and keeps the reply as
 * an untyped Object.
 */
package com.pelbelor.enteacher.aphone.poc;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * addShareJoinClassLog 分享班级邀请，日志
 */
public class ShareJoinClassRequest  extends RequestFactory {

    public static Request2 addShareJoinClassLog(String avatarUrl, int businessId, int classId, String className, int inviterId, String inviterName, int orgId, int share_type, int subject_id, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "group.sharejoinclasslog.addsharejoinclasslog");
        params.put("business_id", businessId);
        // avatar_url is the only optional field: an empty or null URL is left out, while every
        // other argument is always put.
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.put("avatar_url", avatarUrl);
        }
        params.put("class_id", classId);
        params.put("class_name", className);
        params.put("inviter_id", inviterId);
        params.put("inviter_name", inviterName);
        params.put("org_id", orgId);
        params.put("subject_id", subject_id);
        params.put("share_type", share_type);
        params.put("type", type);
        // page_no and page_size are always sent as 0 with this log entry.
        params.put("page_no", 0);
        params.put("page_size", 0);
        TypeToken<Object> typeToken=new TypeToken<Object>() {

        };
        ReaderResult<Object> result=new ReaderResult<Object>(typeToken);
        return result.postEdu(params);
    }



    @Override
    public Request2 createRequest(Object... args) {

        // Takes ten arguments in the same order as addShareJoinClassLog's parameters. Indexes 0, 3
        // and 5 must be Strings and the rest boxed Integers, otherwise the casts throw.
        return addShareJoinClassLog((String) args[0],(int)args[1],(int)args[2],(String)args[3],(int)args[4],(String)args[5],
                (int)args[6],(int)args[7],(int)args[8],(int)args[9]);
    }
}
