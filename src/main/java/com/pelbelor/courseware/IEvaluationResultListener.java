package com.pelbelor.courseware;

import android.text.Spanned;

/**
 * Receives the result of a voice evaluation: the read text marked up by the result (null on
 * failure) and the score.
 */
public interface IEvaluationResultListener {
    void onEvaluationResult(Spanned resultText, int score);
}
