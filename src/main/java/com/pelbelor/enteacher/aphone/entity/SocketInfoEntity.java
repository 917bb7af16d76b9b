/*
 * Holds a socket ip and port as text; port has to be parsed to a number before a connection can
 * use it.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * 类描述：电教返回的socket相关信息
 */
public class SocketInfoEntity implements Serializable {
    private static final long serialVersionUID = 7604769090117948190L;
    public String ip;

    public String port;

}
