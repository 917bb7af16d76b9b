/*
 * Builds the request that submits a renewed homework assignment and decodes the reply as a
 * BothGoldEntity. Schedule, classes, gold, tips, sharing flag and homework id come from a
 * SubmitNewHomeParamEntity, while business, subject and edition are read from the current user
 * info. Student and group lists are attached only when they hold entries.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.BothGoldEntity;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

public class SubmitRenewHomeworkRequest extends RequestBuilder {

    public static Request2 submitRenewHomework(SubmitNewHomeParamEntity submitNewHomeParamEntity) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("begin_time", submitNewHomeParamEntity.begin_time);
        data.put("class_ids", submitNewHomeParamEntity.class_ids);
        data.put("class_names", submitNewHomeParamEntity.class_names);
        data.put("end_time", submitNewHomeParamEntity.end_time);
        data.put("gold", submitNewHomeParamEntity.gold);
        data.put("teacher_tips", submitNewHomeParamEntity.teacher_tips);
        data.put("business_id", App.getUserInfo().business_id);
        data.put("subject_id", App.getUserInfo().homework_subject_id);
        data.put("edition_id", App.getUserInfo().homework_edition_id);
        data.put("if_family_share", submitNewHomeParamEntity.if_family_share);
        data.put("homework_id", submitNewHomeParamEntity.homework_id);
        // homework_kind is always 1 in this builder.
        data.put("homework_kind",1);
        List<SubmitNewHomeParamEntity.StudentHomeWorkItemEntity> studentHomeWorkItemEntities= submitNewHomeParamEntity.studentEntities;
        // Students are added only when the list is non-null and non-empty, so an empty selection
        // leaves the key out instead of sending an empty list.
        if (studentHomeWorkItemEntities==null || studentHomeWorkItemEntities.size()==0) {
        } else {
            data.put("students",submitNewHomeParamEntity.studentEntities);
        }
        List<SubmitNewHomeParamEntity.GroupHomeworkItemEitity> groupHomeworkItemEitities= submitNewHomeParamEntity.groupEntites;
        // Groups follow the same rule: the groups key is present only when the list has entries.
        if (groupHomeworkItemEitities==null || groupHomeworkItemEitities.size()==0) {

        } else {
            data.put("groups",submitNewHomeParamEntity.groupEntites);
        }
        data.put("op_path", "exercise.thomework.submitrenewhomework");
        ReaderResult<BothGoldEntity> readerResult = new ReaderResult(new TypeToken<BothGoldEntity>(){});
        return readerResult.postEdu(data);
    }

    /**
     * Expects the parameter entity in the first slot. A null there throws NullPointerException
     * inside submitRenewHomework at the first field read.
     */
    @Override
    public Request2 buildRequest(Object... param) {
        return submitRenewHomework((SubmitNewHomeParamEntity) param[0]);
    }
}
