/*
 * Holds one entry of the homework bottom bar: type, name, selected count, time spent and item
 * type.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

public class HomeworkBottomBarEntity implements Serializable{
    /**
     * type : 1
     * name : 预习
     * sel_count : 0
     */

    public int type;
    public String name;
    public int sel_count;
    public int spend_time;
    public int item_type;
}
