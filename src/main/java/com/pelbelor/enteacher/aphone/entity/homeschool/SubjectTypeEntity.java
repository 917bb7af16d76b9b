/*
 * Holds one textbook edition choice: the book type code, the edition id and the edition's display
 * name.
 */
package com.pelbelor.enteacher.aphone.entity.homeschool;

import java.io.Serializable;

public class SubjectTypeEntity implements Serializable {

    /**
     * book_type : 50
     * edition_id : 511
     * edition_name : 昆士兰
     */

    public int book_type;
    public int edition_id;
    public String edition_name;

}
