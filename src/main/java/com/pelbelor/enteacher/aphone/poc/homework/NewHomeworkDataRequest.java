/*
 * Requests the saved configuration of one homework by its id, expecting a single
 * NewHomeworkDataEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.NewHomeworkDataEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;

/**
 * 获取作业配置
 */

public class NewHomeworkDataRequest extends RequestApi {

    public static Request2 getNewHomeworkData(int homeWorkId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("homework_id", homeWorkId);
        params.put("op_path", "exercise.thomework.getnewhomeworkdata");
        TypeToken<NewHomeworkDataEntity> typeToken = new TypeToken<NewHomeworkDataEntity>() {
        };
        return new ReaderResult(typeToken).postEdu(params);
    }

    @Override
    public Request2 getRequest(Object... prams) {
        // The argument is cast to Integer and then auto-unboxed into the int parameter, so a null
        // argument throws NullPointerException before any request is built.
        return getNewHomeworkData((Integer) prams[0]);
    }
}
