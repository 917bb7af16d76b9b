/*
 * Fetches one homework's data by its id and parses it into OldHomeworkDataEntity.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.OldHomeworkDataEntity;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * getHomeworkData 获取作业数据
 */
public class HomeworkDataRequest  extends RequestFactory {


    public  Request2 getHomeworkData(int homework_id) {

        HashMap<String, Object> params = new HashMap<>();
        // The key is spelled home_work_id, with an underscore that the parameter name lacks, and
        // the server receives it under that spelling.
        params.put("home_work_id", homework_id);
        params.put("op_path", "exercise.thomework.gethomeworkdata");
        TypeToken<OldHomeworkDataEntity> typeToken=new TypeToken<OldHomeworkDataEntity>() {

        };
        ReaderResult<OldHomeworkDataEntity> result=new ReaderResult<OldHomeworkDataEntity>(typeToken);

        return result.postEdu(params);
    }




    @Override
    public Request2 createRequest(Object... args) {

        // args[0] must be a boxed Integer; a Long or a String makes the cast throw
        // ClassCastException.
        return getHomeworkData((int) (args[0]));
    }
}
