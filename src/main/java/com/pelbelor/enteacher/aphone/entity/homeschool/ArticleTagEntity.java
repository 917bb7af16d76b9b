/*
 * Holds one article tag: an id, a display name and the id of a parent tag.
 */
package com.pelbelor.enteacher.aphone.entity.homeschool;

import java.io.Serializable;

public class ArticleTagEntity implements Serializable {


    /**
     * id : 1
     * name : 行为习惯
     * parent_id : 0
     */

    public int id;
    public String name;
    public int parent_id;

}
