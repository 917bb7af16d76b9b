/*
 * Holds one reusable comment text with its id, a language type code and a count of how often it
 * has been used.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

public class CommentEntity implements Serializable{

    /**
     * id : 2
     * comment : 做得真棒！
     * language_type : 0
     * use_count : 4
     */

    public int id;
    public String comment;
    public int language_type;
    public int use_count;

}
