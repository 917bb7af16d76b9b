package com.pelbelor.enteacher.aphone.eventbus;

/** Registration finished (password set); the open registration screens close. */
public class RegisterSuccessEvent {
}
