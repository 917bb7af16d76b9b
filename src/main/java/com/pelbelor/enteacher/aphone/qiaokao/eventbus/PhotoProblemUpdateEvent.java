package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Posted when a photo problem changed, so its list reloads from the first page.
 */
public class PhotoProblemUpdateEvent {
}
