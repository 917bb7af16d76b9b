/*
 * Serializable record of one statistics entry. Its int time fields sit beside string versions that
 * this class does not keep in sync.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

import java.io.Serializable;

public class ReportStatisticsEntity implements Serializable{

    public int average_time;
    public int average_score;
    public int type;
    public int end_time;
    public int add_time;
    public int id;
    public int performance_score;
    public int class_id;
    public int begin_time;
    public String add_time_str;
    public String name;
    public String class_name;
    public String begin_time_str;
    public String end_time_str;


}
