/*
 * Returns a school's id and name as public fields; the fixed serialVersionUID keeps Java
 * serialization from deriving one from the class shape.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * 类描述：返回的学校信息
 */
public class SchoolInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;

    public String name;
}
