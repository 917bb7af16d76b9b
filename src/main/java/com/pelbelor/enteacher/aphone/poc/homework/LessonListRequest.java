/*
 * Requests a textbook's lesson list for a grade through two overloads that share the book fields
 * built by bookParams. The three-argument form adds class ids and a homework item type and expects
 * a list of LessonDataEntity. The grade-only form sends just the book fields and expects one
 * LessonListEntity. getRequest picks between them by argument count.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonListEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestApi;

import java.util.HashMap;
import java.util.List;

/**
 * 获取作业内容列表
 */

public class LessonListRequest extends RequestApi {
    public static Request2 getLessonList(Integer grade_id, List<Integer> ids, int homeworkItemType) {
        // Starts from the shared book map and adds the class-specific keys on top, so any change
        // to bookParams affects both overloads.
        HashMap<String, Object> params = bookParams(grade_id);
        params.put("business_id", App.getCurrentUser().homework_edition_id);
        params.put("class_ids",ids);
        params.put("homework_item_type", homeworkItemType);
        TypeToken<List<LessonDataEntity>> typeToken = new TypeToken<List<LessonDataEntity>>() {
        };
        return new ReaderResult(typeToken).postEdu(params);
    }

    /**
     * The older recite and skilled-reading screens (ReciteBookActivity, SkilledReadBookActivity)
     * ask by grade alone and read the book's units with their lessons.
     */
    public static Request2 getLessonList(Integer grade_id) {
        return new ReaderResult(new TypeToken<LessonListEntity>() {}).postEdu(bookParams(grade_id));
    }

    private static HashMap<String, Object> bookParams(Integer grade_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("grade_id", grade_id);
        params.put("volume", App.getCurrentUser().homework_book_volume);
        params.put("subject_id", App.getCurrentUser().homework_subject_id);
        params.put("edition_id", App.getCurrentUser().homework_edition_id);
        params.put("book_type", App.getCurrentUser().homework_book_type);
        params.put("op_path","exercise.homeworkresource.getlessonlist");
        return params;
    }

    @Override
    public Request2 getRequest(Object... prams) {
        // Exactly one argument selects the grade-only overload; for example, getRequest(3) calls
        // getLessonList(3). Any other count is read as grade, class id list and item type, so two
        // arguments throw ArrayIndexOutOfBoundsException.
        if (prams.length == 1) {
            return getLessonList((Integer) prams[0]);
        }
        return getLessonList((Integer) prams[0],(List<Integer>)prams[1],(int)prams[2]);
    }
}
