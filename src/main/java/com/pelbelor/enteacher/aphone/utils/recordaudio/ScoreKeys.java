/*
 * Constant key strings for English and Chinese word and sentence score entries, so the same
 * literal is not retyped wherever a score is read or written.
 */
package com.pelbelor.enteacher.aphone.utils.recordaudio;

/**
 * 定义字段名, 避免重复写字符串变量
 */
public class ScoreKeys {
    /**
     * 单词, 总分
     */
    public static final String EN_WORD_SCORE = "en.word.score";
    /**
     * 句子, 总分
     */
    public static final String EN_SENT_SCORE = "en.sent.score";
    /**
     * 句子, 发音
     */
    public static final String EN_PRED_SCORE = "en.pred.score";

    /**
     * Chinese counterparts of the English word and sentence total-score keys.
     */
    public static final String CN_WORD_SCORE = "cn.word.score";
    public static final String CN_SENT_SCORE = "cn.sent.score";
    /**
     * 发音
     */
    public static final String CN_PCHA_SCORE = "cn.pcha.score";
    public static final String CN_PRED_SCORE = "cn.pred.score";
    public static final String CN_SENT_REC = "cn.sent.rec";
}
