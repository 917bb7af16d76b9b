/*
 * One list entry that pairs a numeric id with its text, both set through the constructor.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import java.io.Serializable;

/**
 * 口语列表项（id 与文本）
 *
 */
public class ResponseOralListEntity implements Serializable {


    private static final long serialVersionUID = -3835546338435658476L;

    public int id;

    public String text;

    public ResponseOralListEntity(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
