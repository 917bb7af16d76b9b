/*
 * Builds the request for the homework item types available to the current user, filtered by online
 * status and by the user's homework subject and edition. It is posted through ReaderResult.postEdu
 * and typed as a list of HomeworkItemTypeEntity.
 */
package com.pelbelor.enteacher.aphone.poc.homework.itemtype;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class HomeworkItemTypeRequest extends RequestFactory {

    /**
     * Named status values 1 and 2; fetchHomeworkItemTypes forwards any int it is given without
     * checking it against them.
     */
    public static final int ONLINE_STATUS_ONE = 1;
    public static final int ONLINE_STATUS_TWO = 2;

    @Override
    public Request createRequest(Object... params) {
        return fetchHomeworkItemTypes((Integer) params[0]);
    }

    public static Request fetchHomeworkItemTypes(int status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("online_status", status);
        params.put("subject_id", App.getCurrentUser().homework_subject_id);
        params.put("edition_id", App.getCurrentUser().homework_edition_id);
        // Only homework subject 13 adds grade_tag from the user's homework_lj_grade; other
        // subjects send no grade.
        if (App.getCurrentUser().homework_subject_id == 13) {
            params.put("grade_tag", App.getCurrentUser().homework_lj_grade);
        }
        params.put("op_path", "exercise.thomework.gethomeworkitemtype");

        TypeToken<List<HomeworkItemTypeEntity>> typeToken = new TypeToken<List<HomeworkItemTypeEntity>>() {
        };
        return (Request) new ReaderResult<>(typeToken).postEdu(params);
    }
}
