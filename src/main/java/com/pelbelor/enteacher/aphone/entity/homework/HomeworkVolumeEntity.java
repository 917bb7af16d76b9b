/*
 * Represents one book volume that can be picked, with its name, id, a selected flag and a flag for
 * whether it may be picked at all.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * 作业册次实体
 **/
public class HomeworkVolumeEntity implements Serializable {

    private String name;
    private int volume_id;
    private boolean isSelect;
    /**
     * A new volume starts selectable and unselected. The two flags are independent, so
     * setSelect(true) still works after setCanSelect(false).
     */
    private boolean isCanSelect = true;

    public void setName(String name) {
        this.name = name;
    }

    public void setVolume_id(int volume_id) {
        this.volume_id = volume_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }

    public void setCanSelect(boolean canSelect) {
        isCanSelect = canSelect;
    }

    public String getName() {
        return name;
    }

    public int getVolume_id() {
        return volume_id;
    }
}
