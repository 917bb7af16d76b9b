package com.pelbelor.enteacher.aphone.eventbus;

/** The oral evaluation screen was left. */
public class OralExitEvent {
}
