/*
 * Fetches the list of article tags for the training area through postHyw, sending no parameter but
 * op_path. createRequest does not read the arguments passed to it.
 */
package com.pelbelor.enteacher.aphone.poc.school;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homeschool.ArticleTagEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * 研修园地 获取文章标签
 */

public class ArticleTags extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        return getArticleTags();
    }

    public Request2 getArticleTags() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "article.articleinfo.getarticletags");
        // The TypeToken keeps List<ArticleTagEntity> so the reply can be built into tag entities.
        TypeToken type = new TypeToken<List<ArticleTagEntity>>() {
        };
        return new ReaderResult<List<ArticleTagEntity>>(type).postHyw(map);
    }
}
