/*
 * Plain record of a book choice with its business and exercise type and grade, plus an isSelect
 * flag that starts false for tracking selection.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class BookEntity implements Serializable {
    public String book_name;
    public int business_id;
    public int book_type;
    public String business_name;
    public int exercise_type;//练习类型
    public String exercise_name;
    public int grade_id;//年级

    public boolean isSelect = false;
}
