package com.pelbelor.enteacher.aphone.eventbus;

/** The stored user was updated (subject, school...); screens read App.getCurrentUser again. */
public class UserUpdateEvent {
}
