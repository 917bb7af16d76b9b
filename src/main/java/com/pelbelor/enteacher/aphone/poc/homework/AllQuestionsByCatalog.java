/*
 * Fetches every question of a catalog from the homework service and, once a result arrives, starts
 * downloading the audio those questions reference. The static builder posts catalog_id, registers
 * a result callback on the returned Request2 and hands the request back to the caller.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.utils.cache.QuestionUtils;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 获取某课的习题列表
 */
public class AllQuestionsByCatalog extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        // The Integer is auto-unboxed into the int parameter, so a null catalog id throws
        // NullPointerException here.
        Integer catalogId = (Integer) params[0];
        return getAllQuestionsByCatalog(catalogId);
    }

    public static Request2 getAllQuestionsByCatalog(int catalog_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("catalog_id", catalog_id);
        map.put("op_path", "course.inner.getallquestionsbycatalogid");
        // TypeToken keeps the generic List<QInfoEntity> type so the reply can be parsed into
        // question entities.
        TypeToken type = new TypeToken<List<QInfoEntity>>() {};
        Request2 request2 = new ReaderResult<List<QInfoEntity>>(type).postHomework(map);

        request2.setResultCallback(new Request2.ResultCallback() {
            @Override
            public void onResult(AbsResult result) {
                // A null payload skips the download. The cast is unchecked and relies on the
                // TypeToken above.
                if (result.getT() != null) {
                    QuestionUtils.downloadAudio((List<QInfoEntity>)result.getT());//下载音频
                }
            }
        });
        return request2;
    }
}
