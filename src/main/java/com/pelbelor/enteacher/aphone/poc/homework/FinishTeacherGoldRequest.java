/*
 * Builds the request that asks the server how many gold coins the teacher earns for finishing a
 * homework. It posts the target classes and the optional student and group lists under the current
 * user's homework subject and edition. getRequest is the positional entry point: it unpacks its
 * arguments and delegates to the static builder.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.param.SubmitNewHomeParamEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取作业完成后的教师奖励金币
 */

public class FinishTeacherGoldRequest extends RequestApi {

    public static Request2 getFinishTeacherGold(ArrayList<Integer> class_id_list, List<SubmitNewHomeParamEntity.StudentHomeWorkItemEntity> studentEntities, List<SubmitNewHomeParamEntity.GroupHomeworkItemEitity> groupEntites) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", App.getCurrentUser().homework_subject_id);
        params.put("edition_id", App.getCurrentUser().homework_edition_id);
        params.put("op_path","exercise.thomework.getnewhomeworkfinishteachergold");
        params.put("class_id_list",class_id_list);
        // The students key is left out when the list is null or empty, so the server sees it only
        // when specific students were picked. The groups key below follows the same rule.
        if(studentEntities!=null&&studentEntities.size()!=0){
            params.put("students",studentEntities);
        }
        if(groupEntites!=null&&groupEntites.size()!=0){
            params.put("groups",groupEntites);
        }
        TypeToken<Integer> typeToken = new TypeToken<Integer>(){};
        return new ReaderResult(typeToken).postEdu(params);
    }

    @Override
    public Request2 getRequest(Object... prams) {
        return getFinishTeacherGold((ArrayList<Integer>) prams[0],(List<SubmitNewHomeParamEntity.StudentHomeWorkItemEntity>) prams[1],(List<SubmitNewHomeParamEntity.GroupHomeworkItemEitity>) prams[2]);
    }
}
