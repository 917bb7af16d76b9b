package com.pelbelor.enteacher.aphone.eventbus;

/** The password was changed; the verification screen closes. */
public class UpdatePasswordEvent {
}
