/*
 * Option holder with a title, a select flag and a type code. The no-argument constructor leaves
 * select at 0 and type at KEY_WEEK.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

public class SpinnerEntity {
    public static final int KEY_DAY = -1;
    public static final int KEY_WEEK = 3;
    public static final int KEY_MONTH = 4;
    public static final int KEY_TERM = 5;
    public SpinnerEntity() {

    }

    public SpinnerEntity(String title, int select, int type) {
        this.title = title;
        this.select = select;
        this.type = type;
    }

    public String title;


    public int select = 0;
    public int type = KEY_WEEK;
}
