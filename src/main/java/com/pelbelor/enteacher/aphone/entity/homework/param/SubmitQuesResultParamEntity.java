/*
 * Carries one module's answer results for a homework: the ids that locate the lesson, unit and
 * module, the score, total and stars, and per-answer lists of guids, audio URLs, durations, result
 * JSON and correctness flags.
 */
package com.pelbelor.enteacher.aphone.entity.homework.param;

import java.util.ArrayList;

public class SubmitQuesResultParamEntity {
    public int homework_id;
    public int lesson_id;
    public int course_module_id;
    public int course_catalog_id; // 单元id
    public int module_id; // 模块id 模块类型
    public int type; // 模块classify
    public int dub_id;
    public int score;
    public int total_score;
    public int star;

    public int remark;
    public int speed_time; // 速度质量时间
    public ArrayList<String> question_guids;
    public ArrayList<String> audio_urls;
    public ArrayList<String> audio_span_times;
    public ArrayList<String> result_jsons;
    public ArrayList<Integer> if_right;
    public ArrayList<Integer> word_ids;


}
