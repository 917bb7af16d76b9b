/*
 * Pairs a grade id with the name shown for that grade.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;

public class AbcGradeEntity implements Serializable {
    public int grade_id;
    public String grade_name; // 文字显示 1-4
}
