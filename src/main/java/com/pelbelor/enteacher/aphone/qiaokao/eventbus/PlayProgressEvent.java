/*
 * Event reporting either a progress change or the start or stop of touch tracking for one task
 * video, with progress and whether the user caused it.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class PlayProgressEvent {
    private ProgressType type;
    private long progress;
    private boolean fromUser;
    private long taskVideoId;

    public PlayProgressEvent(ProgressType type, long taskVideoId, long progress, boolean fromUser) {
        this.type = type;
        this.taskVideoId = taskVideoId;
        this.progress = progress;
        this.fromUser = fromUser;
    }

    /**
     * Leaves progress at 0 and fromUser false, so only the type and the video id carry meaning.
     */
    public PlayProgressEvent(ProgressType type, long taskVideoId) {
        this.type = type;
        this.taskVideoId = taskVideoId;
    }

    public ProgressType getType() {
        return type;
    }

    public long getProgress() {
        return progress;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    /**
     * True only for the video id given at construction, which lets a receiver ignore events for
     * other videos.
     */
    public boolean matchesTaskVideo(long taskVideoId) {
        return this.taskVideoId == taskVideoId;
    }

    public enum ProgressType {
        PROGRESS_CHANGED, 
        START_TRACKING_TOUCH, 
        STOP_TRACKING_TOUCH
    }
}
