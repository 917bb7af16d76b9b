/*
 * Holds one spoken-practice sentence: its reference audio and texts, the evaluation JSON and audio
 * from scoring, and markers from the previous attempt.
 */
package com.pelbelor.enteacher.aphone.entity.homework.course;

import java.io.Serializable;

public class SentenceDataEntity implements Serializable {
    public int standard_audio_id;
    public String standard_audio_url;
    public String chinese_text;
    public String english_text;
    public String avatar_url;

    public String yun_audio_json;//本地云测评之后获得的json字符串

    public String yun_audio_id;//本地云测评之后获得的audio
    public String remark_text;
    public String last_yun_json;//针对一些上一次音频对齐不准确的情况 需要记录下上一次的音频参考值
    public String last_audio_url;//作业过程中的之前录音的地址，用于一次尝试 做标记
    public int last_audio_span_time;//作业过程中的之前录音的播放的秒数//用于一次尝试 做标记
    /**
     * Starts at -1, not 0, so a real score of 0 can be told apart from having no earlier attempt.
     */
    public int last_score = -1;//上一次分数
    public int sentence_id;
    public int uid;
    public int lesson_id;
}
