package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;

// 句子 ：句子id，页码， 音频路径名，句样式（json)，句分数
public class SentenceResultEntity implements Serializable {
    public int page_no;
    public String audio_url;// 音频路径名
    /**
     * result_json is kept as raw text; nothing here parses it.
     */
    public String result_json;// 句样式（json）
    public int score; // 句子分数
}
