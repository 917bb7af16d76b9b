/*
 * A Serializable row holding an id, a name and the name's pinyin forms. Every value is set through
 * setters, after the default constructor.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * 类描述：按首字母排列的列表项（省、市、区、学校）
 */
public class InitialsEntity implements Serializable {

    /**
     * A fixed version id, so rows serialized earlier can still be read back while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;

    private String name;

    /**
     * 分组字母，A–Z 或 "#"；学校行为空
     */
    private String firstLetter;

    private String pinyin;

    /**
     * 每个字的拼音首字母
     */
    private String initials;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }
}
