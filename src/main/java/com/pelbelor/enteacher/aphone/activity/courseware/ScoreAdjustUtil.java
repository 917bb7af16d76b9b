/*
 * Maps evaluation scores to levels using per-type thresholds that come from a server list cached
 * in preferences. ensureLoaded lazily builds one instance for each of the four evaluation types
 * with default thresholds of 60, 75 and 85. It then overrides those thresholds from cached entries
 * selected by module id and key name, and reads an overall oral test ratio. syncFromServer saves a
 * fresh list and clears the map, so the next lookup rebuilds from it. The map and the ratio are
 * static and shared by every caller.
 */
package com.pelbelor.enteacher.aphone.activity.courseware;

import com.pelbelor.enteacher.aphone.entity.ScoreRatioEntity;
import com.pelbelor.enteacher.aphone.poc.SpokenRatioConfigRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.Logger;

public class ScoreAdjustUtil {
    /**
     * Null means the map is not yet loaded or was cleared by syncFromServer. Every public lookup
     * calls ensureLoaded, which refills it.
     */
    private static Map<EvaluationType, ScoreAdjustUtil> levelsByType = null;
    /**
     * Stays 1.0 unless a cached oral_test_ratio entry has a non-zero min_value. Reloading does not
     * reset it, so a later list without that entry keeps the old value.
     */
    private static float oralTestRatio = 1.0f;

    private float passThreshold = 60f;
    private float goodThreshold = 75f;
    private float greatThreshold = 85f;

    private ScoreAdjustUtil() {
    }

    public static float getOralTestRatio() {
        ensureLoaded();
        return oralTestRatio;
    }

    private final static String ORAL_TEST_RATIO_KEY = "oral_test_ratio";

    /**
     * Module ids 1, 2, 3 and 5 select a type, and any other id returns null so its entries are
     * ignored. This must be called only after levelsByType is filled.
     */
    private static ScoreAdjustUtil forModule(int module_id) {
        switch (module_id) {
            case 1:
                return levelsByType.get(EvaluationType.Emigrated);
            case 2:
                return levelsByType.get(EvaluationType.PracticeSentence);
            case 3:
                return levelsByType.get(EvaluationType.Recite);
            case 5:
                return levelsByType.get(EvaluationType.PracticeWord);
            default:
                return null;
        }
    }

    private final static String BAD = "bad";
    private final static String PASS = "pass";
    private final static String GOOD = "good";
    private final static String GREAT = "great";

    /**
     * Thresholds are checked from the highest down. With the defaults, 90 gives 3, 80 gives 2, 65
     * gives 1 and 59.9 gives 0.
     */
    private int scoreLevel(float score) {
        if (score >= greatThreshold) return 3;
        if (score >= goodThreshold) return 2;
        if (score >= passThreshold) return 1;
        return 0;
    }

    public static int scoreLevelFor(float score, EvaluationType evaluationType)
    {
        ensureLoaded();
        // After loading, the map holds all four enum values, so this lookup finds an instance for
        // any non-null type.
        return levelsByType.get(evaluationType).scoreLevel(score);
    }

    /**
     * The pass and good thresholds are reused for words only when both are non-zero and below 10;
     * otherwise 8 and 6 apply. With the defaults of 60 and 75 that fallback is taken, so a word
     * scoring 8.5 gives 2, 7 gives 1 and 5 gives 0.
     */
    private int wordLevel(float wordScore) {

        // word scores use a 0-10 scale; fall back to defaults when the thresholds don't fit it
        float wordGood = goodThreshold;
        float wordPass = passThreshold;
        if (goodThreshold < 10f && goodThreshold != 0f && passThreshold < 10f && passThreshold != 0f) {

        } else {
            wordGood = 8f;
            wordPass = 6f;
        }


        if (wordScore >= wordGood) return 2; //绿色
        if (wordScore >= wordPass) return 1; //黑色 lv1 = pass
        return 0;  //红色
    }

    public static int wordLevelFor(float wordScore, EvaluationType evaluationType)
    {
        ensureLoaded();
        return levelsByType.get(evaluationType).wordLevel(wordScore);
    }

    private static void ensureLoaded() {
        if (levelsByType == null) {
            levelsByType = new HashMap<>();

            long startTime = System.currentTimeMillis();
            // The list is the one saved by syncFromServer. When no cache exists, all the defaults
            // stay in place.
            List<ScoreRatioEntity> result = (List<ScoreRatioEntity>) PrefsUtils.readObject(OauthApplicationLike.getContext(), "KEY_SCORE_ADJUST");

            levelsByType.put(EvaluationType.Emigrated, new ScoreAdjustUtil());
            levelsByType.put(EvaluationType.PracticeSentence, new ScoreAdjustUtil());
            levelsByType.put(EvaluationType.Recite, new ScoreAdjustUtil());
            levelsByType.put(EvaluationType.PracticeWord, new ScoreAdjustUtil());

            if (result != null) {
                for (ScoreRatioEntity scoreRatioEntity : result) {
                    if (!ORAL_TEST_RATIO_KEY.equals(scoreRatioEntity.key_name)) {
                        continue;
                    }

                    // The first oral_test_ratio entry with a non-zero min_value wins. For example,
                    // min_value 120 gives a ratio of 1.2.
                    if(scoreRatioEntity.min_value!=0)
                    {
                        oralTestRatio = scoreRatioEntity.min_value / 100f;
                        break;
                    }
                }

                for (ScoreRatioEntity scoreRatioEntity : result) {
                    ScoreAdjustUtil scoreAdjustUtil = forModule(scoreRatioEntity.module_id);
                    if (scoreAdjustUtil == null) {
                        continue;
                    }
                    // "bad" entries are read but change nothing. Values are divided by 100, so a
                    // min_value of 6000 becomes a threshold of 60. "great" uses max_value, while
                    // "pass" and "good" use min_value. A later entry for the same module and key
                    // overwrites an earlier one.
                    if (BAD.equals(scoreRatioEntity.key_name)) {

                    } else if (PASS.equals(scoreRatioEntity.key_name)) {
                        scoreAdjustUtil.passThreshold = scoreRatioEntity.min_value / 100f;
                    } else if (GOOD.equals(scoreRatioEntity.key_name)) {
                        scoreAdjustUtil.goodThreshold = scoreRatioEntity.min_value / 100f;
                    } else if (GREAT.equals(scoreRatioEntity.key_name)) {
                        scoreAdjustUtil.greatThreshold = scoreRatioEntity.max_value / 100f;
                    }
                }
            }

            Logger.i("k_u", "ScoreAdjustUtil init time = " + (System.currentTimeMillis() - startTime));

        }
    }

    public static void syncFromServer() {
        RequestManager.execute(SpokenRatioConfigRequest.getRatioConfig(), new RequestCallback2() {
            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                // Only a successful, non-empty list replaces the cache. On failure or an empty
                // list, the old thresholds stay in use.
                if (result.getR()) {
                    List<ScoreRatioEntity> entities = (List<ScoreRatioEntity>) result.getT();
                    if (entities != null && entities.size() > 0) {
                        long startTime = System.currentTimeMillis();
                        PrefsUtils.saveObject(OauthApplicationLike.getContext(), "KEY_SCORE_ADJUST", entities);
                        Logger.i("k_u", "saveObje KEY_SCORE_ADJUST time = " + (System.currentTimeMillis() - startTime));
                        // Clearing the map makes the next lookup reload from the list just saved,
                        // rather than rebuilding the thresholds here.
                        levelsByType = null;
                    }
                }
            }

            @Override
            public void onFailure(Request2 request, String errorMsg) {
            }
        });
    }

    public enum EvaluationType {
        Emigrated,
        PracticeSentence,
        PracticeWord,
        Recite,

    }
}
