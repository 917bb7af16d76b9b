/*
 * Serializable record of one question with add time in both numeric and string form, name, guid,
 * template and status.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class PhotoQuestionEntity implements Serializable {
    public long add_time;
    public String name;
    public String ques_guid;
    public String add_time_str;
    public int template;
    public int status;
}
