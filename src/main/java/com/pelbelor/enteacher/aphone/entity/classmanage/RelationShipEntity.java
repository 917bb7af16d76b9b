/*
 * Holds one selectable relationship role. setId and getId read and write role_code, and setName
 * and getName read and write role_name.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

public class RelationShipEntity {
    /**
     * Starts false; only setSelect changes it.
     */
    private boolean isSelect;
    private int role_code;
    private String role_name;

    public RelationShipEntity(int role_code, String role_name) {
        this.role_code = role_code;
        this.role_name = role_name;
    }
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes role_code; there is no separate id field.
     */
    public void setId(int id) {
        this.role_code = id;
    }

    public void setName(String name) {
        this.role_name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getId() {
        return role_code;
    }

    public String getName() {
        return role_name;
    }

}
