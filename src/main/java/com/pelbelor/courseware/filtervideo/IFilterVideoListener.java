package com.pelbelor.courseware.filtervideo;

/**
 * Events of a FilterVideoPlayer: ready for the first time, and played to the end.
 */
public interface IFilterVideoListener {
    void onPrepared();

    void onCompletion();
}
