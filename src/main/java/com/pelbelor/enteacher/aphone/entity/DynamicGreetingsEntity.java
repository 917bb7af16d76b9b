/*
 * Holds one greeting template: its id, a background cover image and its text, exposed through
 * plain getters and setters with no checks. Strings stay null and id stays 0 until set.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class DynamicGreetingsEntity implements Serializable{
    private String background_img;//背景封面
    private String context;//文案
    private int id;

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
