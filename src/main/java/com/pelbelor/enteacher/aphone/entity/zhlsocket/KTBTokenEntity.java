/*
 * Payload that wraps one token string, set through its only constructor.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import java.io.Serializable;

/**
 * token
 *
 */
public class KTBTokenEntity implements Serializable {

    private static final long serialVersionUID = 1373074002208365455L;

    public String token;

    public KTBTokenEntity(String token) {
        this.token = token;
    }
}
