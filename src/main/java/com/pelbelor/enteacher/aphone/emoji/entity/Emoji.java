/*
 * Holds one emoji: a description, a filter string and its bitmap icon. It also holds a drawn width
 * and height, which start at a shared default size and can be overridden per instance through the
 * setters.
 */
package com.pelbelor.enteacher.aphone.emoji.entity;

import android.graphics.Bitmap;

import com.pelbelor.enteacher.aphone.util.DensityUtil;

import java.io.Serializable;

public class Emoji implements Serializable {
    private String desc;
    private String filter;
    private Bitmap icon;
    /**
     * Computed once when the class loads by converting 32 dp to pixels, so the default depends on
     * the screen density at that moment; both height and width start from it.
     */
    private static final int deaultSize = DensityUtil.dp2px(32.0F);
    private int height = deaultSize;
    private int width = deaultSize;

    public Emoji() {

    }

    public String getDesc() {
        return desc;
    }

    public String getFilter() {
        return filter;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public int getWidth() {
        return width;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
