package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * Asks the photo problem page of the teacher home to reload, visible or not.
 */
public class PhotoProblemRefreshEvent implements EventMarker {
}
