/*
 * Carries one vocabulary word with its Chinese translation, image, audio and phonetic links,
 * importance flag and example sentences. Every field is public and mutable.
 */
package com.pelbelor.enteacher.aphone.entity.homework.course;

import java.io.Serializable;
import java.util.ArrayList;

public class ReciteWordEntity implements Serializable{
    public int id;
    public int material_id;//排序用
    public String english_text;
    public String chinese_text;
    public String image_url;
    public String thumb_image_url;
    public String audio_url;
    public String phonetic_en;//英式音标
    public String phonetic_am;//美式音标
    public String phonetic_en_url;//英式音标
    public String phonetic_am_url;//美式音标
    public int if_importance;
    public String type_name;
    /**
     * Example sentences are split across three separate lists. Nothing here keeps their lengths in
     * step, so check each list's size before indexing them by one position.
     */
    public ArrayList<String> sentence_text;//例句英文
    public ArrayList<String> sentence_chinese_text;//例句中文
    public ArrayList<String> sentence_audio_url;//例句音频


    /**
     * Sets only the two texts and the audio URL. The ids stay 0 and every other reference stays
     * null.
     */
    public ReciteWordEntity(String chinese_text, String english_text, String audio_url) {
        this.chinese_text = chinese_text;
        this.english_text = english_text;
        this.audio_url = audio_url;
    }

    public ReciteWordEntity() {

    }
}
