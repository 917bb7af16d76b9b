/*
 * Callbacks for the start, end, request and failure of an interaction with a user, plus signalling
 * status; a failure carries a reason of denied, timeout, offline or busy.
 */
package com.baidu.live.interact.conversation;

public interface OnInteractionEventListener {

    void onInteractionStarted(final String userId);

    void onInteractionEnded(final String userId);

    void onInteractionRequest(final String userId);

    void onInteractionFailed(final String userId,final InteractionFailureReason reason);

    void onSignallingError(int errorCode);

    void onSignallingConnected();

    enum InteractionFailureReason {
        DENIED,
        TIMEOUT,
        OFFLINE,
        BUSY
    }

}
