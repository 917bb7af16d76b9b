/*
 * Plain record describing one advertisement: image, redirect target, action type and display
 * timing fields, with a toString that prints every field for logging.
 */
package com.pelbelor.enteacher.aphone.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class AdEntity implements Serializable {
    /**
     * The xUtils database annotations make type the primary key and stop it being auto-assigned,
     * so each stored row needs a distinct ad type set before saving.
     */
    @Id
    @NoAutoIncrement
    public Integer type;//广告类型
    public String image_url;
    public String redirect_url;//即将跳转的URL
    public Integer op_type;//跳转动作类型
    public String remark;
    public String jump_op;
    public int interval_time;//间隔时间
    public int last_show_time;//上次展示时间
    @Override
    public String toString() {
        return "AdEntity{" +
                "type=" + type +
                ", image_url='" + image_url + '\'' +
                ", redirect_url='" + redirect_url + '\'' +
                ", op_type=" + op_type +
                ", remark='" + remark + '\'' +
                ", jump_op='" + jump_op + '\'' +
                ", interval_time=" + interval_time +
                ", last_show_time=" + last_show_time +
                '}';
    }
}
