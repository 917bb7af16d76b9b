package com.pelbelor.enteacher.aphone.eventbus;

/** The classroom box connection broke during an oral evaluation. */
public class SocketBreakWhenOralEvent {
}
