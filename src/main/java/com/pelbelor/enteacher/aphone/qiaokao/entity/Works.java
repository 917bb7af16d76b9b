package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class Works implements Serializable {
    private static final long serialVersionUID = 1L;

    public long task_id;//	任务ID
    public String name;//	string	作品名称
    /**
     * 1 means question and 2 means book. Other values are not listed.
     */
    public int type;//int	1:题目,2:书籍
    public String cover_img_url;//string	封面图片地址
    public String grade_name;//string	年级名称
    public String subject_name;//string	科目名称
    public int learning_res_id;

}
