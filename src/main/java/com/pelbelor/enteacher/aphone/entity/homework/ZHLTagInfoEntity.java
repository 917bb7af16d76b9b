/*
 * Holds one selectable tag with an id, a name and a selected flag.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

public class ZHLTagInfoEntity {
    public boolean isSelect = false;// 是否被选中
    public int id;// id
    public String name;// 今日练

    /**
     * The two-argument constructor marks the tag selected, while the no-argument one leaves it
     * unselected.
     */
    public ZHLTagInfoEntity(int id, String name) {
        super();
        this.id = id;
        this.name = name;
        this.isSelect = true;
    }

    public ZHLTagInfoEntity() {
        super();
    }
}
