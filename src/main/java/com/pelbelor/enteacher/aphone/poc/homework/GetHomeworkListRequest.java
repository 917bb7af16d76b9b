/*
 * Builds a paged request for the homework of one class, filtered by status, and decodes the reply
 * as a list of HomeworkEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

/**
 * 作业列表      按班级 和 作业状态
 */
public class GetHomeworkListRequest extends RequestBuilder {

    /**
     * Page size sent with every request; pageNo chooses which page of this size comes back.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Order is class id, status, page number. Each slot is cast to Integer and then unboxed into
     * an int, so a null throws NullPointerException.
     */
    @Override
    public Request2 buildRequest(Object... param) {
        return getHomeworkList((Integer) param[0], (Integer) param[1], (Integer) param[2]);
    }

    /**
     * Unlike the other builders in this package, this is an instance method rather than a static
     * one.
     */
    public Request2 getHomeworkList(int classId, int homeworkStatus, int pageNo) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("page_size", PAGE_SIZE);
        data.put("page_no", pageNo);
        data.put("class_id",classId);
        data.put("homework_status",homeworkStatus);


        ReaderResult<List<HomeworkEntity>> readerResult = new ReaderResult<>(new TypeToken<List<HomeworkEntity>>() {
        });
        // The op_path is added after the ReaderResult is created. It only has to be in the map
        // before the map is handed to postEdu.
        data.put("op_path", "exercise.thomework.gethomeworklist");
        return readerResult.postEdu(data);
    }

}
