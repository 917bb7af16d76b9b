/*
 * Holds one lesson sentence, stored with the xUtils database library. It pairs the sentence text
 * and standard audio with the user's latest recording, its evaluation results and its score.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class LessonSentenceEntity implements Serializable {

    @Id
    public int _id;

    public long uid;                //用户id

    public int lesson_id;
    public int sentence_id;         //句子id

    public String english_text;     //英文原句
    public String chinese_text;     //汉语原句

    public String remark_text;      //原句音标
    public String avatar_url;       //url

    public String standard_audio_url;   //课文句子标准音url
    public long standard_audio_id;      //课文句子标准音id

    /* 自己的音频*/
    public String last_audio_path; //本地文件存放路径
    public String last_audio_url;  //语音文件
    /**
     * Both evaluation fields hold JSON as plain strings, and nothing in this class parses them.
     */
    public String yun_audio_json;//语音评测结果实体类（json）
    public String last_yun_json;
    public String yun_audio_id;    //音频评测结果存放ID


    /* 最后一次评测分数以及音频时长*/
    public int last_score;          //最后一次评分
    /**
     * Holds the length of the last recording, kept next to last_score so both describe the same
     * attempt.
     */
    public int last_audio_span_time;//最后一次音频时长
    public int parseScore;              //解析分数
}
