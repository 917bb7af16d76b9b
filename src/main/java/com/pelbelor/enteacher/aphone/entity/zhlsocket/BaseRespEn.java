/*
 * Envelope that pairs a status code and message with a payload of type T and the shared header.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import java.io.Serializable;

/**
 * socket通信响应基础java  bean
 *
 */
public class BaseRespEn<T> implements Serializable {

    private static final long serialVersionUID = -1924109108896310965L;

    public int code;
    public String msg;
    public T data;
    public BaseInfoEntity base_info;
}
