/*
 * Submits a new homework: the fields of a SubmitNewHomeParamEntity plus the user's business,
 * subject and edition go into one map, optional student and group lists are added only when
 * non-empty, and the post goes through ReaderResult.postEdu with a BothGoldEntity reply.
 */
package com.pelbelor.enteacher.aphone.poc.homework2;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.BothGoldEntity;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class SubmitHomeworkRequest extends BaseRequest {
    @Override
    public Request2 createRequest(Object... params) {
        // params[0] must be a SubmitNewHomeParamEntity; a null entity passes the cast but fails at
        // the first field read.
        return submitHomework((SubmitNewHomeParamEntity) params[0]);
    }


    public static Request2 submitHomework(SubmitNewHomeParamEntity entity) {
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("begin_time", entity.begin_time);
        param.put("class_ids", entity.class_ids);
        param.put("class_names", entity.class_names);
        param.put("end_time", entity.end_time);
        param.put("gold", entity.gold);
        param.put("teacher_tips", entity.teacher_tips);
        param.put("business_id", App.getUserInfo().business_id);
        param.put("subject_id", App.getUserInfo().homework_subject_id);
        param.put("edition_id", App.getUserInfo().homework_edition_id);
        param.put("homework_item_list", entity.itemTypeEntities);
        // homework_kind is fixed at 1 for every submission built here.
        param.put("homework_kind", 1);

        // A null or empty list leaves the key out of the map entirely; for example, zero students
        // means no students key is sent, and groups follow the same rule.
        if (entity.studentEntities != null && entity.studentEntities.size() != 0) {
            param.put("students", entity.studentEntities);
        }

        if (entity.groupEntites != null && entity.groupEntites.size() != 0) {
            param.put("groups", entity.groupEntites);
        }
        param.put("op_path", "exercise.thomework.submithomework");

        TypeToken<BothGoldEntity> token = new TypeToken<BothGoldEntity>() {
        };
        return new ReaderResult<BothGoldEntity>(token).postEdu(param);
    }
}
