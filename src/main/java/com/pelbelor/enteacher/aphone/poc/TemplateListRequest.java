/*
 * Fetches template import data for the given template ids within a courseware, and parses it into
 * a list of Presentation.Slide.TemplateImportBean.
 */
package com.pelbelor.enteacher.aphone.poc;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.courseware.entity.Presentation;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * getTemplateListByTemplateIds
 */
public class TemplateListRequest  extends RequestFactory {


    @Override
    public Request2 createRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "ketangbao.coursewaretemplate.gettemplatelistbytemplateids");
        // Takes the same ids and courseware_id arguments as CloudDiskUrlRequest and forwards them
        // without conversion; fewer than two arguments throws ArrayIndexOutOfBoundsException.
        params.put("ids", args[0]);
        params.put("courseware_id", args[1]);
        TypeToken<List<Presentation.Slide.TemplateImportBean>> typeToken=new TypeToken<List<Presentation.Slide.TemplateImportBean>>() {

        };
        ReaderResult<List<Presentation.Slide.TemplateImportBean>> result=new ReaderResult<>(typeToken);

        return result.postEdu(params);
    }

}
