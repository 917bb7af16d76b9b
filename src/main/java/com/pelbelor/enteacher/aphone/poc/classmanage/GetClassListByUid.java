/*
 * Builds the request for the current user's class list, filtered by the user's subject_id and
 * type. It then attaches a result handler that rewrites each returned class's name to its alias
 * when one is set. buildRequest ignores any params passed in.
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
 *   获取 班级列表
 * </p>
 */
public class GetClassListByUid extends RequestBuilder {

    @Override
    public RequestTask buildRequest(Object... params) {
        return buildClassListByUid();
    }

    public static RequestTask buildClassListByUid() {

        HashMap<String, Object> param = new HashMap<String, Object>();
        
        param.put("op_path", "group.classmanage.getclasslistbyuid");
        param.put("subject_id", App.getCurrentUser().subject_id);
        param.put("type", App.getCurrentUser().type);
        
        TypeToken<List<ClassListEntity>> type = new TypeToken<List<ClassListEntity>>() {
        };

        ReaderResult<List<ClassListEntity>> reader = new ReaderResult<List<ClassListEntity>>(type);
        RequestTask request = (RequestTask) reader.postEdu(param);
        // 有班级别名时用别名替换班级名称
        request.setResultHandler(new RequestTask.ResultHandler() {
            @Override
            public void onResult(AbsResult re) {
                // The handler changes the ClassListEntity objects inside the result in place. It
                // does nothing when getR() is false or the payload is null, and its unchecked cast
                // assumes the payload is the List named in the TypeToken.
                if (re.getR()&&re.getT()!=null) {
                    for (ClassListEntity entity:(List<ClassListEntity>) re.getT()){
                        // TextUtils.isEmpty is true for both null and empty strings, so class_name
                        // is kept in both cases; an alias "Grade 3 A" replaces the name "3-1",
                        // while a null alias leaves "3-1".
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
