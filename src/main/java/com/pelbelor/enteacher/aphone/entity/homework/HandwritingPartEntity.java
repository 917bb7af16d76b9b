/*
 * Holds one handwriting catalog part with its questions and selection state: whether all or any
 * are selected, and how many.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

public class HandwritingPartEntity implements Serializable{
    public String name;
    public int catalog_index;
    public boolean isAllSel;
    public boolean isSel;
    public int selCount;
    public ArrayList<HandwritingQuestionEntity> question_list;
}
