/*
 * Top level of a serializable tree: exercise, then catalog parts, then questions. selCount sits
 * beside the server fields.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

public class HandWriteListEntity implements Serializable{
    public String name;
    public int exercise_type;
    public int unit_index;
    public String exercise_name;
    public ArrayList<HandWritePartEntity> catalog_list;

    public int selCount;
}
