package com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern;

/** Result of checking or setting a drawn gesture. */
public enum VerifyGestureStatusEnum {
    /** nothing drawn yet */
    DEFAULT,
    /** fewer than GestureLockHelper.MIN_POINTS points connected */
    LESSERROR,
    /** matches the expected pattern */
    CORRECT,
    /** does not match */
    ERROR
}
