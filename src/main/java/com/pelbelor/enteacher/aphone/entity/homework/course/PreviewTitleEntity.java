/*
 * Holds a type code and a count, both set once through the constructor.
 */
package com.pelbelor.enteacher.aphone.entity.homework.course;

public class PreviewTitleEntity {
    public int type;
    public int count;

    public PreviewTitleEntity(int type, int count){
        this.type = type;
        this.count = count;
    }
}
