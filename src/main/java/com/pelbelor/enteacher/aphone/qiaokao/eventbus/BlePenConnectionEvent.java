/*
 * Event describing a change in connection state for one pen.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

import com.dalrilor.bpen.model.Pen;

public class BlePenConnectionEvent {
    private boolean connected;
    /**
     * @see Pen
     */
    private Pen pen;
    /**
     * indicate the disconnection is active trigger
     */
    private boolean activeDisconnected;

    /**
     * Leaves activeDisconnected false, so use the three-argument constructor when that flag
     * matters.
     */
    public BlePenConnectionEvent(boolean connected, Pen pen) {
        this.connected = connected;
        this.pen = pen;
    }

    public Pen getPen() {
        return pen;
    }

    public boolean isActiveDisconnected() {
        return activeDisconnected;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The only constructor that sets the active-disconnection flag.
     */
    public BlePenConnectionEvent(boolean connected, boolean disconnectedActively, Pen pen) {
        this.connected = connected;
        this.activeDisconnected = disconnectedActively;
        this.pen = pen;
    }
}
