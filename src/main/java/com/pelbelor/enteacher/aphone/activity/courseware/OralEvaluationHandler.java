/*
 * Runs one spoken evaluation of a courseware item's text. It starts recording through the
 * inherited recorder with the item's content, difficulty and language, then reports a
 * colour-highlighted copy of the text and an average score to the listener. Each recorder callback
 * is moved onto the activity's UI thread before it touches the listener or state. Error,
 * no-result, cancel, stop and result all end with resetState, which clears the SDK. Errors, empty
 * results and cancellation report null content with score 0.
 */
package com.pelbelor.enteacher.aphone.activity.courseware;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.pelbelor.courseware.IEvaluationResultListener;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.enteacher.aphone.entity.PCLine;
import com.pelbelor.enteacher.aphone.entity.PCResult;
import com.pelbelor.enteacher.aphone.entity.PCWord;
import com.pelbelor.enteacher.aphone.utils.recordaudio.OralEvalCallback;
import com.pelbelor.enteacher.aphone.utils.recordaudio.OralEvalRecorder;
import com.pelbelor.enteacher.aphone.utils.recordaudio.OralEvalUtil;
import com.pelbelor.enteacher.aphone.utils.recordaudio.RecordError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;

public class OralEvaluationHandler extends OralEvalRecorder implements OralEvalCallback {
    /**
     * Set on the UI thread by onRecordBegin, and nothing in this class sets it back to false.
     */
    private boolean started = false;

    private EvaluationEntity evaluationEntity;
    private IEvaluationResultListener resultListener;

    /**
     * Registers this object as the recorder's callback so the overridden methods below receive its
     * events.
     */
    public OralEvaluationHandler(BaseActivity activity, EvaluationEntity evaluationEntity, IEvaluationResultListener resultListener) {
        super(activity);
        this.evaluationEntity = evaluationEntity;
        this.resultListener = resultListener;
        bindCallback(this);
    }

    @Override
    public void onError(RecordError error, Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) resultListener.onEvaluationResult(null, 0);
                resetState();
            }
        });
    }

    @Override
    public void onVolume(int volume) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onBusy() {
    }

    @Override
    public void onNoResult(Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) resultListener.onEvaluationResult(null, 0);
                resetState();
            }
        });
    }

    /**
     * Clears the SDK without notifying the listener, unlike cancel, error and no-result.
     */
    public void onStopped() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetState();
            }
        });
    }

    public void onEvaluating() {

    }

    @Override
    public void onResult(final String resultString, final String audioPath, boolean isNoVoice, final Object tag) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PCResult pcResult = new PCResult();
                try {
                    pcResult = AbsResult.getGsonConverter().fromJson(resultString, PCResult.class);
                    final Spanned content = highlightContent(evaluationEntity.evaluationContent, pcResult);
                    final int score = averageScore(pcResult);
                    if (resultListener != null) {
                        resultListener.onEvaluationResult(content, score);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resetState();
            }
        });
    }

    @Override
    public void onRecordBegin(int audioRecorderSessionId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                started = true;
            }
        });
    }

    /**
     * Behaves the same as restart: it cancels any running evaluation and clears the SDK.
     */
    public void release() {
        restart();

    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) resultListener.onEvaluationResult(null, 0);
                resetState();
            }
        });
    }

    /**
     * Returns the plain mean of the line scores, truncated toward zero. For example, lines scoring
     * 80, 75 and 72 sum to 227, and 227/3 is about 75.67, returned as 75. A null result or no
     * lines gives 0.
     */
    private int averageScore(PCResult result) {
        if (result == null || result.lines == null || result.lines.size() == 0) {
            return 0;
        }
        float sum = 0;
        for (int i = 0; i < result.lines.size(); i++) {
            sum += result.lines.get(i).score;
        }
        return (int) (sum / result.lines.size());
    }

    private void resetState() {
        clearSdk();
    }

    /**
     * Walks the recognised words in order and colours each word's first occurrence in content at
     * or after the end of the previous match. When the result has no lines, or the first line has
     * no word list, the whole text is returned in one fixed colour instead.
     */
    private Spanned highlightContent(String content, PCResult result) {
        List<String> numberList = new ArrayList<>();
        List<String> enNumberList = new ArrayList<>();
        StringBuilder sb = new StringBuilder(content);
        SpannableString colorSpanned = new SpannableString(sb.toString());
        // Only the first line's word list is checked for null here. Later lines with null words
        // are skipped in the loop below.
        if (null != result && null != result.lines && !result.lines.isEmpty() && result.lines.get(0).words != null) {
            List<PCWord> lists = new ArrayList<>();

            for (PCLine line : result.lines) {
                if (line.words != null) lists.addAll(line.words);
            }
            Iterator<PCWord> it = lists.iterator();
            while (it.hasNext()) {
                PCWord pcWord = it.next();
                // Words of type 4 are dropped before matching, so they are never searched for or
                // coloured.
                if (pcWord.type == 4) {
                    it.remove();
                }
            }
            int start = 0;
            for (int i = 0; i < lists.size(); i++) {
                PCWord wordsEn = lists.get(i);
                // Tildes are replaced by spaces before searching, so "ice~cream" is looked up as
                // "ice cream". The replaced text is also written back to the word.
                String word = wordsEn.text.replace("~", " ");
                wordsEn.text = word;
                // A word that is not found after start is skipped and leaves start unchanged, so
                // later words can still match.
                int index = sb.indexOf(word, start);
                if (index != -1) {
                    int end = index + wordsEn.text.length();
                    // The span extends one character past the word when the text continues. For
                    // "hello world", "hello" at index 0 gives end 5, which becomes 6, so the span
                    // is 0 to 6 and the next search starts at 6.
                    if (end + 1 <= sb.length()) {
                        end += 1;
                    }
                    // Word levels come from the PracticeWord thresholds. Level 2 is coloured green
                    // and level 0 red. Level 1 uses the item's normalColor if it parses, and black
                    // otherwise.
                    if (ScoreAdjustUtil.wordLevelFor((float) wordsEn.score, ScoreAdjustUtil.EvaluationType.PracticeWord) == 2) {
                        colorSpanned.setSpan(new ForegroundColorSpan(OralEvalUtil.OralColor.GREEN.color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (ScoreAdjustUtil.wordLevelFor((float) wordsEn.score, ScoreAdjustUtil.EvaluationType.PracticeWord) == 0) {
                        colorSpanned.setSpan(new ForegroundColorSpan(OralEvalUtil.OralColor.RED.color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        int color = OralEvalUtil.OralColor.BLACK.color;
                        try {
                            if (evaluationEntity != null && !TextUtils.isEmpty(evaluationEntity.normalColor)) {
                                color = Color.parseColor(evaluationEntity.normalColor);
                            }
                        } catch (Exception e) {

                        }
                        colorSpanned.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = end;
                }
            }
            return colorSpanned;
        }
        return Html.fromHtml("<font color='#E60013'>" + (content) + "</font>");

    }

    public void stopIfStarted() {
        // The evaluation is cancelled only once onRecordBegin has fired.
        if (started) {
            super.cancelEval();
        }
    }

    public void stopRecording() {
        stopEval();
    }

    public void restart() {
        cancelEval();
        clearSdk();
    }

    public void startEvaluation() {
        // 1.2 is used when evaluationDifficult is missing or not a number. Otherwise "1.5" gives 1.5.
        float fluctuation = 1.2f;
        try {
            fluctuation = Float.parseFloat(evaluationEntity.evaluationDifficult);
        } catch (NumberFormatException | NullPointerException e) {
        }
        // Recording starts with the parsed difficulty as the fluctuation value, and this handler
        // receives the callbacks.
        super.startRecord(evaluationEntity, evaluationEntity.evaluationContent, fluctuation, evaluationEntity.evaluationLang, this);
    }
}
