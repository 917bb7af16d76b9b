/*
 * Holds an offline homework report: time strings, handwriting and other content, and parent
 * signature records split into signed and unsigned lists.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

public class OfflineHomeworkReportEntity implements Serializable {
    public String begin_time_str;
    public String end_time_str;
    public String handwriting_content;
    public String other_content;
    public List<HomeworkParentSignEntity> has_sign_list;
    public List<HomeworkParentSignEntity> not_sign_list;

}
