/*
 * Fetches the content of one shared training-area article by its guid through postHyw and parses
 * it straight into a ShareArticleEntity.
 */
package com.pelbelor.enteacher.aphone.poc.school;

import com.pelbelor.enteacher.aphone.entity.homeschool.ShareArticleEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * 研修园地 获取文章内容
 */
public class ShareArticleGrab extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        return grabSharedArticle((String)params[0]);

    }

    public Request2 grabSharedArticle(String guid){
        HashMap<String, Object> map = new HashMap<>();
        map.put("article_guid", guid);
        map.put("op_path", "article.sharearticle.sharegrabarticle");
        // A plain Class is enough as the result type because ShareArticleEntity is not generic.
        return new ReaderResult<ShareArticleEntity>(ShareArticleEntity.class).postHyw(map);
    }
}
