/*
 * Holds one supplementary exercise book entry: its display name and a numeric exercise type code.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * <p>
 * 教辅资料
 */
public class ExerciseBookEntity implements Serializable {

    /**
     * exercise_name : 单元自测卷
     * exercise_type : 3
     */

    public String exercise_name;
    public int exercise_type;
}
