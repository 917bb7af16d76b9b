/*
 * Holds a single day string; implements neither Serializable nor Parcelable.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

public class DayEntity {

    /**
     * 日期
     */
    public String days;
}
