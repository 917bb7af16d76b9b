package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted after a dynamic was published, so the dynamics list reloads its first page.
 */
public class UploadDynamicEvent {
}
