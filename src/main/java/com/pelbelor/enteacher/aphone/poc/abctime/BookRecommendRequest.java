/*
 * Builds the request for books recommended after a quiz: createRequest unpacks four ints in fixed
 * order and getRecommendBooks packs them with the op_path into a map that ReaderResult.postEdu
 * turns into a Request2 whose result is read as a list of QuizRecommendationEntity.
 */
package com.pelbelor.enteacher.aphone.poc.abctime;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.abctime.QuizRecommendationEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

/**
 * Description : 推荐书籍列表
 */
public class BookRecommendRequest extends RequestFactory {
    @Override
    public Request2 createRequest(Object... params) {
        // Order is book_id, cat_id, scene_id, score; each slot must hold an Integer, so a Long or
        // null throws.
        return getRecommendBooks((int) params[0], (int) params[1], (int) params[2], (int) params[3]);
    }

    public Request2 getRecommendBooks(int book_id, int cat_id,int scene_id,int score) {
        HashMap<String, Object> param = new HashMap();
        param.put("book_id", book_id);
        param.put("cat_id", cat_id);
        param.put("scene_id", scene_id);
        param.put("score", score);
        param.put("op_path", "abctime.book.getrecommendbook");
        // The anonymous TypeToken subclass keeps the List element type, which a plain List.class
        // would lose to erasure.
        TypeToken<List<QuizRecommendationEntity>> token = new TypeToken<List<QuizRecommendationEntity>>() {
        };
        return new ReaderResult<List<QuizRecommendationEntity>>(token).postEdu(param);
    }
}
