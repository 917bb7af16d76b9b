package com.pelbelor.enteacher.aphone.entity.classmanage;

/**
 * One row of the class-management "add" popup.
 */
public class ClassManagerAddEntity {
    private String name;

    public ClassManagerAddEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
