/*
 * Builds the request for family relationship information in a given subject. It pairs that subject
 * with the current user's business_id and a fixed first page of 20, and expects a list of
 * RelationShipEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.RelationShipEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   获取家庭关系人信息
 * </p>
 */
public class GetFamilyRoleInfo extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        // The builder is private, so this varargs entry is its only caller; the first element must
        // be a non-null Integer because it is unboxed into an int.
        return buildFamilyRoleInfo((Integer)params[0]);
    }

    private static RequestTask buildFamilyRoleInfo(int subject_id) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("business_id", App.getCurrentUser().business_id);
        param.put("page_no", 0);
        param.put("page_size", 20);
        param.put("subject_id", subject_id);
        param.put("op_path", "ketangbao.student.getfamilyroleinfo");

        TypeToken<ArrayList<RelationShipEntity>> type = new TypeToken<ArrayList<RelationShipEntity>>() {};
        ReaderResult<ArrayList<RelationShipEntity>> reader = new ReaderResult<ArrayList<RelationShipEntity>>(type);
        return (RequestTask) reader.postEdu(param);
    }

}
