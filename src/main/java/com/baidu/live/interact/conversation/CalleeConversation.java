/*
 * Drives the answering side of one call through the shared Conversation states: the constructor
 * puts it in Calling, start() accepts the call, and stop() refuses or ends it, while the signal
 * handlers react to messages from the remote user. Each handler returns false when the signal's
 * user id does not match this conversation, so the dispatcher can offer the signal to the next
 * one. It returns true once the signal is claimed, whether or not the state changed. Each move to
 * Ended is reported through the listener, which in ConversationBasic removes the conversation from
 * its list.
 */
package com.baidu.live.interact.conversation;

import android.util.Log;

public class CalleeConversation extends Conversation {
    private static final String TAG = "CalleeConversation";


    public CalleeConversation(ConversationChannel channel) {
        super(channel);

        // Entering Calling here starts the base class's unanswered-call timer, so a call that is
        // never answered fails with TIMEOUT.
        setState(State.Calling);
    }

    @Override
    public boolean onAckSignal(String userId) {
        Log.d(TAG, "onAckSignal fromId:" + userId);

        if (!containRemoteUserId(userId)) {
            return false;
        }

        // An ack completes whichever handshake this side began: after start() (Received) it opens
        // the interaction, and after a bye (Stopping) it closes it.
        switch (mState) {
            case Received:
                if (null != mListener) {
                    mListener.onPreparingInteraction(this);
                }

                setState(State.Connected);

                if (null != mListener) {
                    mListener.onInteractionStarted(this);
                }

                break;
            case Stopping:
                if (null != mListener) {
                    mListener.onDestroyingInteraction(this);
                }

                setState(State.Ended);

                if (null != mListener) {
                    mListener.onInteractionEnded(this);
                }

                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onByeSignal(String userId, String streamId) {
        if (!containRemoteUserId(userId)) {
            return false;
        }

        // A bye only marks Stopping; the conversation ends when the following ack arrives in
        // onAckSignal.
        switch (mState) {
            case Connected:
                setState(State.Stopping);
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onCancelSignal(String userId) {
        if (!containRemoteUserId(userId)) {
            return false;
        }

        switch (mState) {
            case Connected:
            case Received:
                if (null != mListener) {
                    mListener.onDestroyingInteraction(this);
                }

                setState(State.Ended);

                if (null != mListener) {
                    mListener.onInteractionEnded(this);
                }

                break;
            // A cancel before the call was answered is reported as a DENIED failure rather than as
            // an ended interaction.
            case Calling:
                setState(State.Ended);

                if (null != mListener) {
                    mListener.onInteractionFailed(this, OnInteractionEventListener.InteractionFailureReason.DENIED);
                }

                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onKickSignal(String fromId, String toId) {
        // Kick and response signals are claimed when they match, but they cause no state change on
        // this side.
        return containRemoteUserId(toId);
    }

    @Override
    public boolean onResponseSignal(String userId, String streamId, int code) {
        return containConversation(userId, streamId);
    }

    @Override
    public void start() {
        if (mState != State.Calling) {
            return;
        }

        // Leaving Calling stops the timeout thread before the OK reply is sent; the remote ack
        // then moves Received to Connected.
        setState(State.Received);

        mSignallingChannle.sendResponseToCall(mRemoteUserId, mRoomName,
                ConversationMessage.MessageType.OK);
    }

    @Override
    public void stop() {
        if (mState == State.Calling) {
            mSignallingChannle.sendResponseToCall(mRemoteUserId, mRoomName,
                    ConversationMessage.MessageType.DENIED);

            setState(State.Ended);

            if (null != mListener) {
                mListener.onInteractionFailed(this, OnInteractionEventListener.InteractionFailureReason.DENIED);
            }
        } else if (mState == State.Connected || mState == State.Received) {
            // Unlike the Calling case, this does not end at once: the conversation stays in
            // Stopping until the remote ack arrives in onAckSignal.
            setState(State.Stopping);

            mSignallingChannle.sendKickSignal(mRoomName, mRemoteUserId, mLocalUserId);
        }
    }
}
