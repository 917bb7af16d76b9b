/*
 * Wraps one integer result code whose meanings are listed on the field.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * 第一个准备按钮实体
 */
public class VerificationEntity implements Serializable {
	private static final long serialVersionUID = 1L;
    // 1成功,-1未绑定,-2班级为空,-3上学期-4本学期
	public int result;
}
