package com.pelbelor.enteacher.aphone.eventbus;

/** The home page's sections must be shown again (after a setting that hides some changed). */
public class HiddenEvent {
}
