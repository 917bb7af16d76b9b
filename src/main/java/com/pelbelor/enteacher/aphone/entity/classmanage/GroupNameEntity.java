/*
 * Holds a key_name and value string pair, both null until assigned.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;

/**
 * 老师面板分组人员列表的分组名称
 */
public class GroupNameEntity implements Serializable {
    public String key_name;
    public String value;
}
