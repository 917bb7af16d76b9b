package com.pelbelor.enteacher.aphone.eventbus;

/** The teacher's profile changed; the profile views refresh. */
public class UserInfoChangedEvent {
}
