/*
 * Leaf of the tree: one question with its index and a selection flag.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

public class HandWriteQuestionEntity implements Serializable {
    public String name;
    public int question_index;
    public boolean isSel;
}
