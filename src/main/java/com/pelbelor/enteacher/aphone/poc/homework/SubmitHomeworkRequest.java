/*
 * Submits a new ordinary homework assignment. The caller's SubmitNewHomeParamEntity supplies
 * times, classes, gold, tips and the homework id, and the current user supplies business, subject
 * and edition. The server answers with a BothGoldEntity. getRequest expects that entity as its
 * only argument, so a null entity throws NullPointerException at the first field read.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.BothGoldEntity;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;
import java.util.List;

/**
 * 布置普通作业
 */

public class SubmitHomeworkRequest extends RequestApi {
    public static Request2 submitNewHomework(SubmitNewHomeParamEntity entity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("begin_time" ,entity.begin_time);
        params.put("class_ids" , entity.class_ids);
        params.put("class_names" , entity.class_names);
        params.put("end_time" , entity.end_time);
        params.put("gold",entity.gold);
        params.put("teacher_tips" , entity.teacher_tips);
        params.put("business_id", App.getCurrentUser().business_id);
        params.put("subject_id", App.getCurrentUser().homework_subject_id);
        params.put("edition_id", App.getCurrentUser().homework_edition_id);
        params.put("homework_id",entity.homework_id);

        // homework_kind is fixed at 1 for every submission made through this request, regardless
        // of the entity's contents.
        params.put("homework_kind",1);
        // Students and groups are sent only when their lists are non-null and non-empty; when both
        // are empty the request carries neither key.
        if(entity.studentEntities!=null&&entity.studentEntities.size()!=0){
            params.put("students",entity.studentEntities);
        }
        if(entity.groupEntites!=null&&entity.groupEntites.size()!=0){
            params.put("groups",entity.groupEntites);
        }
        params.put("op_path","exercise.thomework.renewsubmithomework");
        TypeToken<BothGoldEntity> typeToken = new TypeToken<BothGoldEntity>() {
        };
        return new ReaderResult(typeToken).postEdu(params);
    }

    @Override
    public Request2 getRequest(Object... prams) {
        return submitNewHomework((SubmitNewHomeParamEntity) prams[0]);
    }
}
