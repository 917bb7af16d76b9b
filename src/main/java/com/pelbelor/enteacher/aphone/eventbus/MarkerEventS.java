package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:marker Event
 */
public class MarkerEventS {
}
