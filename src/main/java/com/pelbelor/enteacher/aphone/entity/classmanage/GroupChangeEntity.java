/*
 * Both ids are Strings here, unlike the int and long ids the other entities use.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;

/**
 * 老师面板调换分组参数封装
 */
public class GroupChangeEntity implements Serializable {
    public String sid;
    public String family_group_id;
}
