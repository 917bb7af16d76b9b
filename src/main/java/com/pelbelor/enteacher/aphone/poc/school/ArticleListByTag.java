/*
 * Requests one page of training-area articles carrying a given tag and parses the reply as a list
 * of ArticleEntity. The request goes through postHyw rather than the education endpoint.
 */
package com.pelbelor.enteacher.aphone.poc.school;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homeschool.ArticleEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * 研修园地 标签
 */
public class ArticleListByTag extends RequestCreator {
    /**
     * This value is sent as page_size on every request from this class.
     */
    public static final int PAGE_SIZE = 10;
    @Override
    public Request2 createRequest(Object... params) {
        // params[0] is the tag name and params[1] the page number. A null page number throws
        // NullPointerException when it is unboxed into the int parameter.
        return getArticleListByTag((String)params[0],(Integer)params[1]);
    }

    public Request2 getArticleListByTag(String mProjectCodes,int pageNo){
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_no", pageNo);
        map.put("tag_name", mProjectCodes);
        map.put("page_size", PAGE_SIZE);
        map.put("op_path", "article.articleinfo.getarticlelistbytag");
        TypeToken type = new TypeToken<List<ArticleEntity>>() {
        };
        return new ReaderResult<List<ArticleEntity>>(type).postHyw(map);
    }
}
