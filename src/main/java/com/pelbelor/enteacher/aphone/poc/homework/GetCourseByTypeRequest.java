/*
 * Builds the request that fetches courses of a given type for a homework item and decodes the
 * reply as a list of CourseByTypeEntity. Subject, edition, book type and volume are read from the
 * current user info at call time, and the caller supplies the rest.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestBuilder;

public class GetCourseByTypeRequest extends RequestBuilder {

    public static Request2 getCourseByType(int excise_type, int grade_id, int type, List<Integer> class_ids,int homework_item_id) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("business_id", App.getUserInfo().business_id);
        data.put("class_ids", class_ids);
        data.put("excise_type", excise_type);
        data.put("grade_id", grade_id);
        // The homework_item_id argument is sent under the key homework_item_type.
        data.put("homework_item_type", homework_item_id);
        data.put("subject_id", App.getUserInfo().homework_subject_id);
        data.put("edition_id", App.getUserInfo().homework_edition_id);
        data.put("book_type", App.getUserInfo().homework_book_type);
        data.put("type", type);
        data.put("volume", App.getUserInfo().homework_book_volume);
        // For subject id 13, a grade_tag is added and volume is forced to 1. HashMap.put replaces
        // the value stored above, so the user's homework_book_volume is not sent in that case.
        if (App.getUserInfo().homework_subject_id == 13) {
            data.put("grade_tag",  App.getUserInfo().homework_lj_grade);
            data.put("volume", 1);
        }
        data.put("op_path", "exercise.homeworkresource.getcoursebytype");
        ReaderResult<List<CourseByTypeEntity>> readerResult = new ReaderResult(new TypeToken<List<CourseByTypeEntity>>(){});
        return readerResult.postEdu(data);
    }

    /**
     * Positional order is exercise type, grade, type, class id list, item id. The list cast is
     * unchecked, so wrong element types only surface when the list is read.
     */
    @Override
    public Request2 buildRequest(Object... param) {
        return getCourseByType((int)param[0],(int)param[1],(int)param[2],(List<Integer>) param[3], (int)param[4]);
    }
}
