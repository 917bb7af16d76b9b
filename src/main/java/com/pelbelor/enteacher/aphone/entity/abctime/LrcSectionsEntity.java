/*
 * One sentence of timing data, with its text, audio file, sequence number and per-word timings.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class LrcSectionsEntity implements Serializable {
    public String text; // 句内容
    public String audio_filename; // 音频文件名
    public int section_sequence; // 句编号
    public List<LrcWordEntity> words;
}
