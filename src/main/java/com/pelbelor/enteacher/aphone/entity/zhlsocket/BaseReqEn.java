/*
 * Base for outgoing requests: it holds only the shared header, which each subclass constructor
 * fills in.
 */
package com.pelbelor.enteacher.aphone.entity.zhlsocket;

import java.io.Serializable;

/**
 *  socket通信请求基础java bean
 *
 */
public class BaseReqEn implements Serializable {

    private static final long serialVersionUID = 5273724005432711404L;
    public BaseInfoEntity base_info;
}
