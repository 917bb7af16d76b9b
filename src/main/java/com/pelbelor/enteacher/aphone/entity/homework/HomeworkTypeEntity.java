/*
 * Holds a homework type's name, numeric type, description and icon URL.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

/**
 * 作业类型实体
 **/
public class HomeworkTypeEntity {

    private String name;
    private int type;
    private String desc;
    private String icon_url;


    /**
     * Only name and type are set here, so getContent and getImgUrl return null until their setters
     * are called.
     */
    public HomeworkTypeEntity(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * The accessor names differ from the field names: getContent and setContent use desc, while
     * getImgUrl and setImgUrl use icon_url.
     */
    public String getContent() {
        return desc;
    }

    public String getImgUrl() {
        return icon_url;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.desc = content;
    }

    public void setImgUrl(String imgUrl) {
        this.icon_url = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
