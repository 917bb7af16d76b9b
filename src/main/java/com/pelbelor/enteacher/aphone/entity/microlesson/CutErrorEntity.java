/*
 * Pairs an image path with a flag marking the entry as an add-button item instead of an image.
 */
package com.pelbelor.enteacher.aphone.entity.microlesson;

/**
 * @Description 错误图片
 */
public class CutErrorEntity {
    private String path;

    private boolean isAddBtn;

    public String getPath() {
        return path;
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public void setAddBtn(boolean addBtn) {
        isAddBtn = addBtn;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
