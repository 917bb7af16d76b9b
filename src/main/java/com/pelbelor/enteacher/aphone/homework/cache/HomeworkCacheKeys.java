/*
 * Maps cache type constants to a preferences key and a Gson TypeToken, which
 * HomeworkCache.loadCachedList uses to read and parse stored lists.
 */
package com.pelbelor.enteacher.aphone.homework.cache;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.entity.homework.DubbingEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WordAnalysisEntity;

import java.util.List;

/**
 * 作用描述   缓存作业相关的一些KEY值
 */
public class HomeworkCacheKeys {
    //声情并茂
    public static final int TYPE_DUBBING = 1;
    //字词分析
    public static final int TYPE_WORD_ANALYSIS = 2;

    /**
     * Package-private list of every known type, which getDefaultPreviews passes on.
     */
    static int[] TYPES = new int[]{TYPE_DUBBING, TYPE_WORD_ANALYSIS};

    public static TypeToken getTypeToken(int type) {
        TypeToken typeToken;
        // TYPE_WORD_ANALYSIS parses as a List of WordAnalysisEntity; every other value,
        // TYPE_DUBBING included, falls back to DubbingEntity.
        switch (type) {
            case TYPE_WORD_ANALYSIS:
                typeToken = new TypeToken<List<WordAnalysisEntity>>() {
                };
                break;
            default:
                typeToken = new TypeToken<List<DubbingEntity>>() {
                };
        }
        return typeToken;
    }

    public static String getCacheKey(int type) {
        String key;
        // Only TYPE_WORD_ANALYSIS has its own key; all other values share the default branch.
        switch (type) {
            case TYPE_WORD_ANALYSIS:
                key = "KEY_MATH_CATLOG";
                break;
            case TYPE_DUBBING:
            default:
                key = "";
        }
        return key;
    }
}
