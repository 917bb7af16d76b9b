package com.pelbelor.enteacher.aphone.eventbus;

/** A live lesson was created; the screens of the creation flow close. */
public class LiveCreateSuccessEvent {
}
