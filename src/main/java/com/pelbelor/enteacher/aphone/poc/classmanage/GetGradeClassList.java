/*
 * Builds the request for the current user's classes in one grade, tied to a homework id. It uses
 * the user's homework subject and edition rather than the general subject_id. A result handler
 * then swaps each class's name for its alias, in the same way as GetClassListByUid.
 */
package com.pelbelor.enteacher.aphone.poc.classmanage;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.AbsResult;
import zhl.common.request.RequestBuilder;
import zhl.common.request.RequestTask;

/**
 * <p>
 *   通过年级id   获取班级列表
 * </p>
 */
public class GetGradeClassList extends RequestBuilder {


    @Override
    public RequestTask buildRequest(Object... params) {
        // The homework id stays boxed and may be null, but the grade id is unboxed into an int and
        // throws NullPointerException when it is null.
        return buildGradeClassList((Integer) params[0],(Integer) params[1]);
    }

    public static RequestTask buildGradeClassList(Integer homeworkid,int grade_id) {

        HashMap<String, Object> param = new HashMap<String, Object>();

        param.put("op_path", "group.classmanage.getgradeclasslistbyuid");
        param.put("subject_id", App.getCurrentUser().homework_subject_id);
        param.put("edition_id", App.getCurrentUser().homework_edition_id);
        param.put("homework_id", homeworkid);
        param.put("grade_id", grade_id);

        TypeToken<List<ClassListEntity>> type = new TypeToken<List<ClassListEntity>>() {
        };

        ReaderResult<List<ClassListEntity>> reader = new ReaderResult<List<ClassListEntity>>(type);
        RequestTask request = (RequestTask) reader.postEdu(param);
        // 有班级别名时用别名替换班级名称
        request.setResultHandler(new RequestTask.ResultHandler() {
            @Override
            public void onResult(AbsResult re) {
                // On a successful result with a non-null payload, each ClassListEntity whose
                // class_alias is non-empty gets it copied into class_name; for example, alias "Lab
                // Class" over name "2-4" yields "Lab Class".
                if(re.getR()&&re.getT()!=null) {
                    for(ClassListEntity entity:(List<ClassListEntity>) re.getT()){
                        if(!TextUtils.isEmpty(entity.class_alias)){
                            entity.class_name=(entity.class_alias);
                        }
                    }
                }
            }
        });
        return request;
    }

}
