/*
 * Loads the list of homework types shown for a given subject from the education service and parses
 * it as an ArrayList of HomeworkTypeEntity. createRequest unboxes the single subject id and
 * delegates to the static builder.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTypeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 获取针对不同学科的作业类型列表
 */
public class HomeworkTypeList extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        int subjectId = (int) params[0];
        return getHomeworkTypes(subjectId);
    }

    public static Request2 getHomeworkTypes(int subject_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("subject_id", subject_id);
        map.put("op_path", "exercise.thomework.gettypeofhomeworkneeddisplay");
        // The anonymous TypeToken subclass captures ArrayList<HomeworkTypeEntity>, which a plain
        // Class object cannot express.
        TypeToken type = new TypeToken<ArrayList<HomeworkTypeEntity>>() {
        };
        return new ReaderResult<ArrayList<HomeworkTypeEntity>>(type).postEdu(map);
    }
}
