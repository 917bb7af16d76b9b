/*
 * Name and id are fixed by the constructor and have no setters. Only the select flag changes; it
 * starts false and is toggled through setSelect.
 */
package com.pelbelor.enteacher.aphone.entity.me;

import java.io.Serializable;

/**
 * 类描述：学段（名称与学段类型 id）及其选中状态
 */
public class SchoolSectionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private int id;

    private boolean select;

    public SchoolSectionEntity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
