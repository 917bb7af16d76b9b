/*
 * Summarizes an answer round: right and wrong counts plus per-student answers.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

import java.util.List;

public class LiveAnswerResultEntity {
    public int correct_number;
    public int error_number;
    public List<StudentAnswerInfo> student_info_list;
}
