/*
 * Holds one score ratio setting, with module id, key name, min and max values, remark and type,
 * plus constants for the ktb_oral_test_ratio key in module 6 and its starting bounds.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * 功能：成绩简介
 */
public class ScoreRatioEntity implements Serializable {
    private static final long serialVersionUID = 6565588510119355538L;
    public int module_id;
    public String key_name;
    public int min_value;
    public int max_value;
    public String remark;
    public int type;
    public static final String KTB_KEY_NAME = "ktb_oral_test_ratio";//听说读写占比查询
    public static final int KTB_MODULE_ID_6 = 6;//听说占比比例模块id
    /**
     * These bounds are floats while min_value and max_value are ints, so moving between them drops
     * the fraction.
     */
    public static final float KTB_MIN_VALUE = 0.6f;//听说占比最小值（初始值）
    public static final float KTB_MAX_VALUE = 1.9f;//听说占比最大值（初始值）
}
