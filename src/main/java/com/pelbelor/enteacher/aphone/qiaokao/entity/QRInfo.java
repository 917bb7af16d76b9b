/*
 * Plain holder with six public fields and no methods; t is the only field that is not a String.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

/**
 * 二维码扫描后的内容
 * type账号类型
 * id用户id
 * code二维码检验码
 */
public class QRInfo {
    public String type;
    public String id;
    public String guid;
    public String v;
    public String code;
    public int t;
}
