/*
 * Drives the calling side of one call: start() sends the call and waits in Calling, the remote
 * response code decides whether the interaction opens or fails, and either side may later end it.
 * Responses and kicks are matched by comparing their fromId with the room name. Ack, bye and
 * cancel are matched on the remote user id and are only claimed, with no state change. Every move
 * to Ended is followed by a listener callback, which in ConversationBasic drops the conversation
 * from its list.
 */
package com.baidu.live.interact.conversation;

import android.util.Log;

public class CallerConversation extends Conversation {
    private static final String TAG = "CallerConversation";

    public CallerConversation(ConversationChannel channel) {
        super(channel);
    }

    @Override
    public boolean onAckSignal(String userId) {
        if (!containRemoteUserId(userId)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean onByeSignal(String userId, String streamId) {
        if (!containRemoteUserId(userId)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean onCancelSignal(String userId) {
        return containRemoteUserId(userId);
    }

    @Override
    public boolean onKickSignal(String fromId, String toID) {
        // A kick only ends a Connected conversation; in any other state it is still claimed but
        // ignored. The ack is sent between the destroying and ended callbacks, so a callee waiting
        // in Stopping after its own stop() receives the ack it needs to finish.
        if (!containRoomName(fromId)) {
            return false;
        }

        switch (mState) {
            case Connected:
                setState(State.Stopping);

                if (null != mListener) {
                    mListener.onDestroyingInteraction(this);
                }

                mSignallingChannle.sendAckSignal(mRemoteStreamId, mRemoteUserId, mLocalUserId);

                setState(State.Ended);

                if (null != mListener) {
                    mListener.onInteractionEnded(this);
                }

                break;
        }

        return true;
    }

    @Override
    public boolean onResponseSignal(String fromId, String toId, int code) {
        Log.d(TAG, "onResponseSignal calleeId:" + toId + " code:" + code);

        if (!containRoomName(fromId)) {
            return false;
        }

        // Codes not listed here, for example 500, are claimed and leave the state unchanged.
        switch (code) {
            case 200:
                // A 200 that arrives after the call already ended, for example by timeout or
                // cancel, must not reopen it.
                if (mState == State.Ended) {
                    break;
                }

                // Leaving Calling interrupts the timeout thread. The ack sent next lets the
                // callee, which is waiting in Received, move to Connected as well.
                setState(State.Received);

                if (null != mListener) {
                    mListener.onPreparingInteraction(this);
                }

                mSignallingChannle.sendAckSignal(mRemoteStreamId, mRemoteUserId, mLocalUserId);

                setState(State.Connected);

                if (null != mListener) {
                    mListener.onInteractionStarted(this);
                }

                break;
            // 201 only reports ringing; the call stays in Calling and the timeout keeps running.
            case 201:
                if (null != mListener) {
                    mListener.onInteractionRinging(this);
                }

                break;

            case 401:
                setState(State.Ended);

                if (null != mListener) {
                    mListener.onInteractionFailed(this, OnInteractionEventListener.InteractionFailureReason.OFFLINE);
                }

                break;
            case 402:
                setState(State.Ended);

                if (null != mListener) {
                    mListener.onInteractionFailed(this, OnInteractionEventListener.InteractionFailureReason.BUSY);
                }

                break;

            case 400:
                setState(State.Ended);

                if (null != mListener) {
                    mListener.onInteractionFailed(this, OnInteractionEventListener.InteractionFailureReason.DENIED);
                }

                break;

            case 300:
                setState(State.Ended);

                if (null != mListener) {
                    mListener.onInteractionFailed(this, OnInteractionEventListener.InteractionFailureReason.TIMEOUT);
                }

                break;
        }

        return true;
    }

    @Override
    public void start() {
        // Only a fresh conversation can place a call; a second start() in any later state does
        // nothing.
        if (mState != State.Idle) {
            return;
        }

        mSignallingChannle.sendCallSignal(mRemoteUserId, mRoomName);

        // Calling is set after the call is sent and starts the 20 second timeout, which sends a
        // bye from this side if no answer arrives.
        setState(State.Calling);
    }

    @Override
    public void stop() {
        // Cancelling an unanswered call is reported to the listener as ended, not as failed.
        if (mState == State.Calling) {
            mSignallingChannle.sendCancelSignal(mRemoteUserId, mRoomName);

            setState(State.Ended);

            if (null != mListener) {
                mListener.onInteractionEnded(this);
            }
        } else if (mState == State.Connected || mState == State.Received) {
            // The caller does not wait for a remote ack: it sends bye, then its own ack, and ends
            // at once.
            mSignallingChannle.sendByeSignal(mRemoteUserId, mRoomName);

            setState(State.Stopping);

            if (null != mListener) {
                mListener.onDestroyingInteraction(this);
            }

            mSignallingChannle.sendAckSignal(mRemoteStreamId, mRemoteUserId, mLocalUserId);

            setState(State.Ended);

            if (null != mListener) {
                mListener.onInteractionEnded(this);
            }
        }
    }
}
