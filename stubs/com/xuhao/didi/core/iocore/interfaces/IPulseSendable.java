package com.xuhao.didi.core.iocore.interfaces;

/**
 * Stand-in for OkSocket's IPulseSendable (com.tonystark.android:socket, not served by a registry here):
 * the heartbeat frame the socket client sends at intervals.
 */
public interface IPulseSendable extends ISendable {
}
