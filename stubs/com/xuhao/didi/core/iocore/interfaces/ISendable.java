package com.xuhao.didi.core.iocore.interfaces;

import java.io.Serializable;

/**
 * Stand-in for OkSocket's ISendable (com.tonystark.android:socket, not served by a registry here):
 * a frame the socket client writes; parse() gives the bytes sent.
 */
public interface ISendable extends Serializable {
    byte[] parse();
}
