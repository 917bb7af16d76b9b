/*
 * An error type of a recorded work, held as an id and a name; there are getters only, so the
 * fields are filled from outside the class.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

/**
 * 录制作品的错误类型
 */
public class TaskVideoErrorTypeEntity implements Serializable {
    private int type_id;
    private String name;

    public int getType_id() {
        return type_id;
    }

    public String getName() {
        return name;
    }
}
