/*
 * Builds the request that reads student details from the picture at image_url: createRequest puts
 * the URL and the current user's business_id into a map, and ReaderResult.postEdu returns a
 * Request2 parsed as an ArrayList of StudentEditTestEntity.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.StudentEditTestEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 拍照批量添加学生
 */

public class ParseStudentInfoPictureRequest extends RequestFactory {


    @Override
    public Request2 createRequest(Object... params) {
        HashMap<String, Object> param = new HashMap();
        // business_id is taken from App.getCurrentUser(), not from the arguments.
        param.put("business_id", App.getCurrentUser().business_id);
        // Only params[1] is read and params[0] is not, so callers must pass at least two arguments
        // with the URL second.
        param.put("image_url", params[1]);
        param.put("op_path", "ketangbao.student.parsestudentinfopicture");
        TypeToken<ArrayList<StudentEditTestEntity>> token = new TypeToken<ArrayList<StudentEditTestEntity>>() {
        };
        return new ReaderResult<ArrayList<StudentEditTestEntity>>(token).postEdu(param);
    }


}
