/*
 * Requests cloud-disk resource URLs for a set of ids within one courseware, and parses them as a
 * list of Presentation.TemplateCloudResources.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.courseware.entity.Presentation;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 根据id获取云端库资源列表
 */
public class CloudDiskUrlRequest  extends RequestFactory {

    @Override
    public Request2 createRequest(Object... args) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "ketangbao.coursewaretemplate.getclouddiskurlbyids");
        // ids and courseware_id are forwarded exactly as given in args[0] and args[1], with no
        // conversion, so the caller decides their form; fewer than two arguments throws
        // ArrayIndexOutOfBoundsException.
        params.put("ids", args[0]);
        params.put("courseware_id", args[1]);

        TypeToken<List<Presentation.TemplateCloudResources>> typeToken=new TypeToken<List<Presentation.TemplateCloudResources>>() {

        };
        ReaderResult<List<Presentation.TemplateCloudResources>> result=new ReaderResult<List<Presentation.TemplateCloudResources>>(typeToken);

        return result.postEdu(params);
    }

}
