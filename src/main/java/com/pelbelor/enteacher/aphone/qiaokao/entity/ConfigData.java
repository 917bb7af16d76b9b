/*
 * Serializable record of a long value with its type id, name and remark; serialVersionUID fixed at
 * 1.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class ConfigData implements Serializable {
    private static final long serialVersionUID = 1L;
    public long value;
    public int type_id;
    public String name;
    public String remark;
}
