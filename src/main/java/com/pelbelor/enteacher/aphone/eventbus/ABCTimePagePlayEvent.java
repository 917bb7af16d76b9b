package com.pelbelor.enteacher.aphone.eventbus;

/** A page of an ABC time book starts (1) or stops (0) playing. */
public class ABCTimePagePlayEvent {
    public int state;
    public int pageNo;

    public ABCTimePagePlayEvent(int state, int pageNo) {
        this.state = state;
        this.pageNo = pageNo;
    }
}
