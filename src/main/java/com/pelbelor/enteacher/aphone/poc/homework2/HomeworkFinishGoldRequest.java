/*
 * Builds the request for the teacher gold of finished homework across a list of classes, using the
 * stored homework subject and edition; createRequest casts its first argument and delegates to the
 * static builder, which posts via ReaderResult.postEdu and reads an Integer.
 */
package com.pelbelor.enteacher.aphone.poc.homework2;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request2;

public class HomeworkFinishGoldRequest extends BaseRequest {


    public static Request2 fetchFinishTeacherGold(ArrayList<Integer> class_id_list) {
        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("subject_id", App.getUserInfo().homework_subject_id);
        param.put("edition_id", App.getUserInfo().homework_edition_id);
        param.put("op_path", "exercise.thomework.getnewhomeworkfinishteachergold");
        param.put("class_id_list", class_id_list);

        TypeToken<Integer> token = new TypeToken<Integer>() {
        };
        return new ReaderResult<Integer>(token).postEdu(param);
    }

    @Override
    public Request2 createRequest(Object... params) {
        // Only the ArrayList type is checked by this cast; its element types are not, since
        // generics are erased.
        return fetchFinishTeacherGold((ArrayList<Integer>) params[0]);
    }
}
