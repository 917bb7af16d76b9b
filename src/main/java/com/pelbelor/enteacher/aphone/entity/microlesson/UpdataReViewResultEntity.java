/*
 * Carries a review result for one book, task and page layout, identified by the id fields,
 * together with error details. The details appear in two shapes: a single set of top-level error
 * fields (video_id, is_error, type, des, remark, des_img_id) and a list of CheckInfo entries, each
 * repeating those fields for one video. Every member is a plain getter or setter. Nothing here
 * links the two shapes or checks that they agree, so callers decide which one they fill or read.
 */
package com.pelbelor.enteacher.aphone.entity.microlesson;

import java.util.ArrayList;

public class UpdataReViewResultEntity {

    /**
     * One CheckInfo per checked video. It stays null until setCheck_infos is called.
     */
    private ArrayList<CheckInfo> check_infos;
    private long book_id;
    private long task_id;
    private long page_id;
    private String layout_guid;
    private String part_question_id;
    //错误信息
    private long video_id;
    /**
     * Stored as an int rather than a boolean, so callers compare it with a numeric value.
     */
    private int is_error;              //是否有错
    private String type;               //错误type
    private String des;                //错误描述
    private String remark;             //错误备注
    /**
     * Typed long here, while the matching CheckInfo field is a String. Values moved between the
     * two shapes need converting.
     */
    private long des_img_id;           //图片id

    public long getBook_id() {
        return book_id;
    }

    public ArrayList<CheckInfo> getCheck_infos() {
        return check_infos;
    }

    public String getDes() {
        return des;
    }

    public long getDes_img_id() {
        return des_img_id;
    }

    public int getIs_error() {
        return is_error;
    }

    public String getLayout_guid() {
        return layout_guid;
    }

    public long getPage_id() {
        return page_id;
    }

    public String getPart_question_id() {
        return part_question_id;
    }

    public String getRemark() {
        return remark;
    }

    public long getTask_id() {
        return task_id;
    }

    public String getType() {
        return type;
    }

    public long getVideo_id() {
        return video_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * are seen through this entity.
     */
    public void setCheck_infos(ArrayList<CheckInfo> check_infos) {
        this.check_infos = check_infos;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDes_img_id(long des_img_id) {
        this.des_img_id = des_img_id;
    }

    public void setIs_error(int is_error) {
        this.is_error = is_error;
    }

    public void setLayout_guid(String layout_guid) {
        this.layout_guid = layout_guid;
    }

    public void setPage_id(long page_id) {
        this.page_id = page_id;
    }

    public void setPart_question_id(String part_question_id) {
        this.part_question_id = part_question_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    /**
     * Static nested bean for one video's error report, with the same fields as the outer error
     * section. It can be built without an outer instance.
     */
    public static class CheckInfo {
        private long video_id;
        private int is_error;               //是否有错
        private String type;                //错误type
        private String des;                 //错误描述
        private String remark;              //错误备注
        /**
         * String here, unlike the long des_img_id of the outer class.
         */
        private String des_img_id;            //图片id

        public String getDes() {
            return des;
        }

        public String getDes_img_id() {
            return des_img_id;
        }

        public int getIs_error() {
            return is_error;
        }

        public String getRemark() {
            return remark;
        }

        public String getType() {
            return type;
        }

        public long getVideo_id() {
            return video_id;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setDes_img_id(String des_img_id) {
            this.des_img_id = des_img_id;
        }

        public void setIs_error(int is_error) {
            this.is_error = is_error;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVideo_id(long video_id) {
            this.video_id = video_id;
        }
    }
}
