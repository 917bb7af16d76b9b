/*
 * Display item with a name, detail text, an int img value and a type code; it is built either
 * empty or with all four values in one call.
 */
package com.pelbelor.enteacher.aphone.entity.me;

public class ItemEntity {
    public ItemEntity(String name, String detail, int img, int type) {
        this.name = name;
        this.detail = detail;
        this.img = img;
        this.type = type;
    }

    public String name;
    public String detail;
    public int img;
    public int type;//1:普通类型 2:circle
    public ItemEntity() {
    }

}
