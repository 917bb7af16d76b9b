/*
 * Holds three UI flags for one item: selected, expanded and whether all is shown. All three start
 * false, selected because it is an uninitialized boolean field.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class ChineseTextEntity implements Serializable {
    private boolean isSelect;
    private boolean isExpand = false;
    private boolean isAll = false;

    public boolean isAll() {
        return isAll;
    }

    public boolean isExpand() {
        return isExpand;

    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
