/*
 * Fetches the spoken-score ratio configuration as a list of ScoreRatioEntity, sending no parameter
 * but op_path.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.ScoreRatioEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * getRatioConfig 口语专用---获取成绩比例配置
 */
public class SpokenRatioConfigRequest  extends RequestFactory {

    public static Request2 getRatioConfig( ) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path",  "oral.spokenmanager.getratioconfig");
        TypeToken<List<ScoreRatioEntity>> typeToken=new TypeToken<List<ScoreRatioEntity>>() {

        };
        ReaderResult<List<ScoreRatioEntity>> result=new ReaderResult<>(typeToken);
        // The request goes to the education API base, with op_path appended as
        // /oral/spokenmanager/getratioconfig.
        return result.postEdu(params);
    }


    @Override
    public Request2 createRequest(Object... args) {
        // Arguments are ignored, so every call builds the same request.
        return getRatioConfig();
    }
}
