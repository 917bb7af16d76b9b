/*
 * Middle level of the tree: one catalog part with its questions and two selection flags, isSel and
 * isAllSel.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

public class HandWritePartEntity implements Serializable {
    public String name;
    public int catalog_index;
    public boolean isSel;
    public boolean isAllSel;
    public ArrayList<HandWriteQuestionEntity> question_list;
}
