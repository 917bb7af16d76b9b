/*
 * Event carrying a requested playback state for one task video, so that a receiver can check which
 * video it is meant for.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class AutoPlayStatus {
    public PlayState playState;
    private long taskVideoId;

    public enum PlayState{
        /**
         * 系统触发暂停
         */
        TO_AUTO_PAUSE,
        /**
         *  系统触发播放
         */
        TO_AUTO_CONTINUE,
        /**
         *  用户或其余触发暂停
         */
        TO_REAL_PAUSE
    }

    public AutoPlayStatus(PlayState playState, long taskVideoId) {
        this.playState = playState;
        this.taskVideoId = taskVideoId;
    }

    /**
     * Plain equality with the id given to the constructor.
     */
    public boolean matchesTaskVideo(long id) {
        return taskVideoId == id;
    }
}
