package com.pelbelor.enteacher.aphone.event;

/** The class list must be loaded again (class management). */
public class RestartEvent {
}
