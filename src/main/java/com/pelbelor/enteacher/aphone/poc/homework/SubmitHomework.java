/*
 * Submits a newly assigned homework to the education service and parses the reply as a
 * BothGoldEntity. The request carries the classes, the time window, the gold award, the homework
 * items and, optionally, students or groups. Every field comes from one SubmitNewHomeParamEntity
 * except the business, subject and edition values, which are read from the current user when the
 * request is built.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.BothGoldEntity;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 提交新作业新接口
 */
public class SubmitHomework extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        SubmitNewHomeParamEntity paramEntity = (SubmitNewHomeParamEntity) params[0];
        return submitHomework(paramEntity);
    }

    public static Request2 submitHomework(SubmitNewHomeParamEntity mParam) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("begin_time", mParam.begin_time);
        map.put("class_ids", mParam.class_ids);
        map.put("class_names", mParam.class_names);
        map.put("end_time", mParam.end_time);
        map.put("gold", mParam.gold);
        map.put("teacher_tips", mParam.teacher_tips);
        map.put("business_id", App.getCurrentUser().business_id);
        map.put("homework_item_list", mParam.itemTypeEntities);
        // homework_kind is 101 for a custom homework and 1 otherwise.
        map.put("homework_kind", mParam.isCustorm ? 101 : 1);
        map.put("if_family_share", mParam.if_family_share);
        // The subject comes from the user's homework_subject_id field, not from subject_id.
        map.put("subject_id", App.getCurrentUser().homework_subject_id);
        // A custom homework sends edition_id -1, and any other homework sends the user's
        // homework_edition_id.
        map.put("edition_id", mParam.isCustorm ? -1 : App.getCurrentUser().homework_edition_id);

        // Students and groups are sent only when their lists are non-null and non-empty, so an
        // empty selection leaves the key out rather than sending an empty list.
        if (mParam.studentEntities != null && mParam.studentEntities.size() != 0) {
            map.put("students", mParam.studentEntities);
        }
        if (mParam.groupEntites != null && mParam.groupEntites.size() != 0) {
            map.put("groups", mParam.groupEntites);
        }
        map.put("op_path", "exercise.thomework.submithomework");
        TypeToken type = new TypeToken<BothGoldEntity>() {
        };
        return new ReaderResult<BothGoldEntity>(type).postEdu(map);
    }
}
