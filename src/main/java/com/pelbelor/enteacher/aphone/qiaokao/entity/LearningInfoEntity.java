/*
 * Serializable summary of one learning resource with its id, name, type, term, subject, grade and
 * cover URL.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class LearningInfoEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    public long learning_res_id;
    public String name;
    public int type;
    public String term_name;
    public String subject_name;
    public String grade_name;
    public String cover_img_url;
}
