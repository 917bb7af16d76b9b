/*
 * Carries one live id as a public long.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class LiveIdEvent {
    public long liveId;

    public LiveIdEvent(long liveId) {
        this.liveId = liveId;
    }
}
