/*
 * Searches training-area articles by keyword, one page at a time, through postHyw and parses the
 * reply as a list of ArticleEntity.
 */
package com.pelbelor.enteacher.aphone.poc.school;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homeschool.ArticleEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

public class ArticleSearch extends RequestCreator {
    /**
     * This page size is sent with every search. It is a separate constant from ArticleListByTag's,
     * so changing one leaves the other untouched.
     */
    public static final int PAGE_SIZE = 10;

    @Override
    public Request2 createRequest(Object... params) {
        // Position 0 is the keyword and position 1 the page number, which is unboxed into an int.
        return searchArticles((String)params[0],(Integer)params[1]);
    }

    public Request2 searchArticles(String mKeyWord, int pageNo){

        HashMap<String, Object> map = new HashMap<>();
        map.put("word", mKeyWord);
        map.put("page_size", PAGE_SIZE);
        map.put("page_no", pageNo);
        map.put("op_path", "article.articleinfo.getacticlelistbyword");
        TypeToken type = new TypeToken<List<ArticleEntity>>() {
        };
        return new ReaderResult<List<ArticleEntity>>(type).postHyw(map);
    }
}
