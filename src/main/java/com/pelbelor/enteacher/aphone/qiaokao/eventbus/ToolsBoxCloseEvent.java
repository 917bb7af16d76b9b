package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted when the live tools box closes.
 */
public class ToolsBoxCloseEvent {
}
