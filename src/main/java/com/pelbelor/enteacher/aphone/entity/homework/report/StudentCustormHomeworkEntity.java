/*
 * Data holder for one student's result on a custom homework: ids, resource strings, teacher
 * feedback, timing values and a nested CustormHomeworkInfoEntity. Every field is private, with a
 * getter and setter that neither check nor convert the value. Unset ints therefore read 0, and
 * unset strings and the nested entity read null. Unlike most entities in this package, it does not
 * implement Serializable.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

import com.pelbelor.enteacher.aphone.entity.homework.CustormHomeworkInfoEntity;

public class StudentCustormHomeworkEntity {

    private int result_id;
    /**
     * The three resource fields are separate Strings that this class never splits or parses, so
     * their inner format is set by whoever fills them.
     */
    private String video_resources;
    private String image_resources;
    private String record_resources;
    private String process_question_desc;
    private int student_id;
    private int homework_id;
    /**
     * add_time, comment_time, spend_time and audio_duration are raw ints that no getter converts
     * or formats.
     */
    private int add_time;
    private String teacher_comment;//老师留言
    /**
     * Held as a String, unlike the int fields, so callers that need a number must parse it
     * themselves.
     */
    private String teacher_rating;//老师打分
    private int comment_time;//评论时间
    private int spend_time;
    private int audio_duration;
    private String audio_url;
    private int appraise_read_status;

    public int getResult_id() {
        return result_id;
    }

    public String getVideo_resources() {
        return video_resources;
    }

    public String getImage_resources() {
        return image_resources;
    }

    public String getRecord_resources() {
        return record_resources;
    }

    public String getProcess_question_desc() {
        return process_question_desc;
    }

    public int getStudent_id() {
        return student_id;
    }

    public int getHomework_id() {
        return homework_id;
    }

    public int getAdd_time() {
        return add_time;
    }

    public String getTeacher_comment() {
        return teacher_comment;
    }

    public String getTeacher_rating() {
        return teacher_rating;
    }

    public int getComment_time() {
        return comment_time;
    }

    public int getSpend_time() {
        return spend_time;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public int getAppraise_read_status() {
        return appraise_read_status;
    }

    /**
     * Declared among the accessors but behaves like any other field. The setter stores the given
     * reference directly.
     */
    private CustormHomeworkInfoEntity homework_info;

    public CustormHomeworkInfoEntity getHomework_info() {
        return homework_info;
    }

    public void setHomework_info(CustormHomeworkInfoEntity homework_info) {
        this.homework_info = homework_info;
    }

    /**
     * The setters only assign, with no validation, so negative ids or null strings are stored as
     * given.
     */
    public void setResult_id(int result_id) {
        this.result_id = result_id;
    }

    public void setVideo_resources(String video_resources) {
        this.video_resources = video_resources;
    }

    public void setImage_resources(String image_resources) {
        this.image_resources = image_resources;
    }

    public void setRecord_resources(String record_resources) {
        this.record_resources = record_resources;
    }

    public void setProcess_question_desc(String process_question_desc) {
        this.process_question_desc = process_question_desc;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public void setHomework_id(int homework_id) {
        this.homework_id = homework_id;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public void setTeacher_comment(String teacher_comment) {
        this.teacher_comment = teacher_comment;
    }

    public void setTeacher_rating(String teacher_rating) {
        this.teacher_rating = teacher_rating;
    }

    public void setComment_time(int comment_time) {
        this.comment_time = comment_time;
    }

    public void setSpend_time(int spend_time) {
        this.spend_time = spend_time;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setAppraise_read_status(int appraise_read_status) {
        this.appraise_read_status = appraise_read_status;
    }
}
