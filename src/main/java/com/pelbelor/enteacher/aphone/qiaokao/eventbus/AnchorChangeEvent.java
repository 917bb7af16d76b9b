package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted when an anchor is cleared or removed, so the anchor views refresh.
 */
public class AnchorChangeEvent {
}
