package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Between the classroom box connection dialog and the remote control screen: 2 connected,
 * 3 connect failed, 4 reconnect pressed, 5 dialog closed.
 */
public class DialogActionEvent {
    public int action;

    public DialogActionEvent(int action) {
        this.action = action;
    }
}
