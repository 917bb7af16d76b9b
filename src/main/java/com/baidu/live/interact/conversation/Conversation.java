/*
 * Base state machine for one call between the local user and a single remote user in a room. It
 * holds the ids, the signalling channel and a listener, all shared by CallerConversation and
 * CalleeConversation. Subclasses move through the State values with setState and report progress
 * through OnInteractionListener. ConversationBasic routes incoming signals to the signal handlers,
 * whose boolean result says whether the signal belonged here. While the state is Calling, setState
 * also runs a background timer that fails the call with TIMEOUT if nothing moves it on in time.
 */
package com.baidu.live.interact.conversation;

import android.text.TextUtils;

public abstract class Conversation {

    /**
     * Only a new caller starts in Idle, since callees begin in Calling. No handler in the two
     * subclasses moves a conversation out of Ended.
     */
    public enum State {
        Idle,
        Calling,
        Received,
        Connected,
        Stopping,
        Ended,
    }

    /**
     * Volatile so that the timeout thread reads state changes made on signalling or caller
     * threads.
     */
    protected volatile State mState = State.Idle;

    protected String mLocalStreamId = "";
    protected String mLocalUserId = "";
    protected String mRemoteStreamId = "";
    protected String mRemoteUserId = "";
    protected String mRoomName = "";

    private String mExtraInfo = "";

    private Thread mTimeoutThread = null;
    /**
     * 20000 ms, meaning 20 seconds of waiting in Calling before the timeout fires.
     */
    private static final int CONNECTING_TIMEOUT_MS = 20000;

    public interface OnInteractionListener {
        void onPreparingInteraction(Conversation con);

        void onInteractionStarted(Conversation con);

        void onInteractionRinging(Conversation con);

        void onDestroyingInteraction(Conversation con);

        void onInteractionEnded(Conversation con);

        void onInteractionFailed(Conversation con, OnInteractionEventListener.InteractionFailureReason reason);
    }

    protected OnInteractionListener mListener = null;

    protected ConversationChannel mSignallingChannle = null;

    public Conversation(ConversationChannel channel) {
        if (null == channel) {
            throw new IllegalArgumentException("ConversationChannel is null");
        }

        mSignallingChannle = channel;
    }

    /**
     * The user id decides the match when one is given, and the room name is used otherwise. When
     * userId is null or empty, the result is true only if roomName equals mRoomName. When userId
     * is "u1", the result is true only if the remote user is "u1", whatever roomName is.
     */
    public boolean containConversation(String roomName, String userId) {
        boolean contain1 = containRemoteUserId(userId);
        boolean contain2 = containRoomName(roomName);

        if (TextUtils.isEmpty(userId)) {
            return contain2;
        } else {
            return contain1;
        }

    }

    /**
     * A null or empty id never matches, even when the stored id is empty too.
     */
    public boolean containRemoteUserId(String userId) {
        return !(TextUtils.isEmpty(userId)) && userId.equals(mRemoteUserId);
    }

    public boolean containRoomName(String roomName) {
        return !(TextUtils.isEmpty(roomName)) && roomName.equals(mRoomName);
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public String getLocalStreamId() {
        return mLocalStreamId;
    }

    public String getLocalUserId() {
        return mLocalUserId;
    }

    public String getRemoteStreamId() {
        return mRemoteStreamId;
    }

    public String getRemoteUserId() {
        return mRemoteUserId;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public State getState() {
        return mState;
    }

    public abstract boolean onAckSignal(String userId);

    public abstract boolean onByeSignal(String userId, String streamId);

    public abstract boolean onCancelSignal(String userId);

    public abstract boolean onKickSignal(String fromId, String toID);

    public abstract boolean onResponseSignal(String userId, String streamId, int code);

    public void setExtraInfo(String info) {
        mExtraInfo = info;
    }

    public void setListener(OnInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Null is turned into an empty string so the stream id fields are never null; the user id and
     * room setters store values exactly as given.
     */
    public void setLocalStreamId(String mFromStreamId) {
        mLocalStreamId = (TextUtils.isEmpty(mFromStreamId) ? "" : mFromStreamId);
    }

    public void setLocalUserId(String userId) {
        mLocalUserId = userId;
    }

    public void setRemoteStreamId(String mToStreamId) {
        mRemoteStreamId = (TextUtils.isEmpty(mToStreamId) ? "" : mToStreamId);
    }

    public void setRemoteUserId(String userId) {
        mRemoteUserId = userId;
    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    /**
     * Runs on the calling thread. Leaving Calling interrupts a sleeping timer and waits up to 2000
     * ms for it to exit, so this call can block briefly.
     */
    public void setState(final State state) {
        mState = state;

        if (mState == State.Calling) {
            // Report a timeout if the call is still unanswered after the waiting period
            mTimeoutThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(CONNECTING_TIMEOUT_MS);
                    } catch (InterruptedException e) {

                    }

                    // After the sleep, whether it finished or was interrupted, the state is
                    // checked again, so an interrupt caused by a state change makes the thread
                    // exit without acting. Only a caller sends a bye on timeout.
                    if (mState == State.Calling) {
                        if (Conversation.this instanceof CallerConversation) {
                            mSignallingChannle.sendByeSignal(mRemoteUserId, mRoomName);
                        }
                    }

                    // The state is set to Ended before TIMEOUT is reported.
                    if (mState == State.Calling) {
                        // The state is written directly rather than through setState, whose else
                        // branch would interrupt and join this same thread.
                        mState = State.Ended;
                        if (null != mListener) {
                            mListener.onInteractionFailed(Conversation.this,
                                    OnInteractionEventListener.InteractionFailureReason.TIMEOUT);
                        }
                    }
                }
            });

            mTimeoutThread.start();
        } else {
            if (null != mTimeoutThread && mTimeoutThread.isAlive()) {
                mTimeoutThread.interrupt();

                try {
                    mTimeoutThread.join(2000);
                } catch (InterruptedException e) {

                }
            }
        }
    }

    public abstract void start();

    public abstract void stop();
}
