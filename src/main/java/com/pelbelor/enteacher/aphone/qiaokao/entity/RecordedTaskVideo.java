/*
 * Serializable result for recorded task videos: pass and fail counts, two lists of TaskVideo
 * items, and the last review details in ReViewInfo. The outer class and TaskVideo expose public
 * fields, while ReViewInfo keeps private fields behind plain getters and setters. Of these types,
 * only TaskVideo holds logic, in its equals and hashCode.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;
import java.util.List;

public class RecordedTaskVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 已通过个数
     */
    public int pass_count;
    /**
     * 未通过个数
     */
    public int no_pass_count;

    /**
     * 公开作品
     */
    public List<TaskVideo> app_task_video_list;

    /**
     * 作品
     */
    public List<TaskVideo> question_video_list;
    /**
     * 上次审核情况
     */
    public ReViewInfo review_info;

    /**
     * Last review outcome. Every getter returns the stored reference, so a caller that edits a
     * returned list changes this object, and a null field is returned as null.
     */
    public static class ReViewInfo implements Serializable {

        /**
         * 上次审核截图
         */
        private List<String> error_screen_shot_url;
        /**
         * 上次审核错误类型 1等信息 2逻辑
         */
        private List<Integer> error_types;
        /**
         * 上次审核备注
         */
        private String remark;
        /**
         * 上次审核老师
         */
        private List<String> reviewer_names;
        /**
         * 上次审核错误作品序号
         */
        private List<Integer> wrong_video_nums;

        public List<String> getError_screen_shot_url() {
            return error_screen_shot_url;
        }

        public List<Integer> getError_types() {
            return error_types;
        }

        public String getRemark() {
            return remark;
        }

        public List<String> getReviewer_names() {
            return reviewer_names;
        }

        public List<Integer> getWrong_video_nums() {
            return wrong_video_nums;
        }

        public void setError_screen_shot_url(List<String> error_screen_shot_url) {
            this.error_screen_shot_url = error_screen_shot_url;
        }

        public void setError_types(List<Integer> error_types) {
            this.error_types = error_types;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReviewer_names(List<String> reviewer_names) {
            this.reviewer_names = reviewer_names;
        }

        public void setWrong_video_nums(List<Integer> wrong_video_nums) {
            this.wrong_video_nums = wrong_video_nums;
        }
    }

    public static class TaskVideo implements Serializable {
        private static final long serialVersionUID = 1L;

        public boolean isSelect = false;
        public boolean isNew = false;

        public String ques_guid;

        public long task_video_id; //作品ID

        public String ques_url;

        public long add_time; //创建时间

        public long audit_time; //审核时间

        public int status; //审核状态

        public long video_duration; //视频时长

        public long recording_time; //录播时间

        public int if_re_upload; // 是否重新上传

        public int template;

        @Override
        public boolean equals(Object obj) {
            // Delegating to Object.equals makes equality mean identity: two TaskVideo instances
            // with the same guid and ID still differ, so a set or list lookup matches only the
            // very same instance.
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // The hash is the String hash of ques_guid followed by task_video_id, and a null guid
            // is appended as the text null. For guid a1 and ID 42 it hashes the string a142.
            // Because equal objects are the same instance, they always share this hash.
            StringBuilder builder = new StringBuilder();
            builder.append(this.ques_guid).append(this.task_video_id);
            return builder.toString().hashCode();
        }
    }


}
