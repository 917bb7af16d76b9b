/*
 * Holds one handwriting question's name, index and whether it is selected.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * <p>
 * 手写
 */
public class HandwritingQuestionEntity implements Serializable{
    public String name ;
    public int question_index;
    public boolean isSel;
}
