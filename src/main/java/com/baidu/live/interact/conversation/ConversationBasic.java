/*
 * Owns the signalling channel for the local user and keeps a list of live conversations. It
 * creates a CalleeConversation for each incoming call and a CallerConversation for each outgoing
 * call started by startConversation. Incoming ack, cancel, kick and response signals are offered
 * to the conversations in list order until one claims them. Conversation outcomes are forwarded to
 * the app's OnInteractionEventListener, keyed by remote user id. A conversation stays in the list
 * until it reports ended or failed. initConnection must run, and the channel must report itself
 * connected, before startConversation or stopConversation, which otherwise throw
 * IllegalStateException.
 */
package com.baidu.live.interact.conversation;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationBasic implements Conversation.OnInteractionListener, SignallingEventListener {

    public enum Role {
        Anchor,
        Audience
    }

    protected Role mRole = Role.Anchor;
    private static final String TAG = "ConversationBasic";
    private String mRoomName;
    /**
     * The default id comes from the hash of the device serial. The remainder lies between -99999
     * and 99999, so the id stays within that distance of the added base. initConnection replaces
     * it when given a non-empty id.
     */
    private String mUserId = Long.toString((Build.SERIAL.hashCode() % 100000) + 78657895);
    private List<Conversation> mConversationList = null;
    private ConversationChannel mSignallingChannel;
    private OnInteractionEventListener mEventListener = null;

    public ConversationBasic(Role role) {
        // A copy-on-write list lets the dispatch loops keep iterating while listener callbacks,
        // run from inside those loops, remove the conversation that just ended or failed.
        mConversationList = new CopyOnWriteArrayList<>();

        mRole = role;

        // The channel reports every signal back to this object, so signals reach the conversations
        // only through the handlers below.
        mSignallingChannel = new ConversationChannel();
        mSignallingChannel.setEventListener(this);
    }

    public void closeConversationConnection() {
        if (null != mSignallingChannel) {
            mSignallingChannel.closeConnection();
        }
    }

    public void destroyConnection() {
        if (null != mSignallingChannel) {
            mSignallingChannel.destroyChannel();
        }
    }

    /**
     * The user id, role and room name are handed to the channel before it connects; an empty
     * userId keeps the current id.
     */
    public void initConnection(String signallingUrl, String userId, String roomName) {
        if (!TextUtils.isEmpty(userId)) {
            mUserId = userId;
        }

        mRoomName = roomName;

        mSignallingChannel.setUserId(mUserId);
        mSignallingChannel.setUserRole(mRole);
        mSignallingChannel.setRoomName(mRoomName);

        initConversationConnection(signallingUrl);
    }

    public void initConversationConnection(String signallingUrl) {
        if (null != mSignallingChannel) {
            mSignallingChannel.initConnection(signallingUrl);
        }
    }

    @Override
    public void onAckSignal(String userId) {
        // The first conversation whose handler returns true consumes the signal and later ones
        // never see it; a signal that no conversation claims is dropped.
        for (Conversation conversation : mConversationList) {
            if (conversation.onAckSignal(userId)) {
                break;
            }
        }
    }

    @Override
    public void onByeSignal(String fromId, String streamId) {

    }

    @Override
    public void onCallSignal(String fromId) {
        Log.d(TAG, "Entered onCallSignal");

        // Without an app listener an incoming call is ignored and no conversation is created, so
        // that call can be neither answered nor timed out.
        if (null == mEventListener) {
            return;
        }

        // The callee starts in Calling, which starts its 20 second timer. The app answers by
        // calling startConversation with this caller's id, or refuses with stopConversation.
        Conversation conversation = new CalleeConversation(mSignallingChannel);
        conversation.setListener(this);
        conversation.setLocalUserId(mUserId);
        conversation.setRoomName(mRoomName);
        conversation.setRemoteUserId(fromId);

        mConversationList.add(conversation);

        mEventListener.onInteractionRequest(fromId);

        Log.d(TAG, "Entered onCallSignal ConversationList size:" + mConversationList.size());
    }

    @Override
    public void onCancelSignal(String fromId) {
        for (Conversation conversation : mConversationList) {
            if (conversation.onCancelSignal(fromId)) {
                break;
            }
        }
    }

    @Override
    public void onDestroyingInteraction(Conversation con) {

    }

    @Override
    public void onInfoSignal(String fromId, String streamId, String extInfo) {

    }

    @Override
    public void onInteractionEnded(Conversation con) {
        Log.d(TAG, "Entered onConversationEnded");

        if (null != mEventListener) {
            mEventListener.onInteractionEnded(con.getRemoteUserId());
        }

        // The app is notified before removal. Once removed, a later signal from that user finds no
        // matching conversation.
        mConversationList.remove(con);
    }

    @Override
    public void onInteractionFailed(Conversation con, OnInteractionEventListener.InteractionFailureReason reason) {
        Log.d(TAG, "Entered onConversationFailed");
        if (null != mEventListener) {
            mEventListener.onInteractionFailed(con.getRemoteUserId(), reason);
        }

        mConversationList.remove(con);
    }

    @Override
    public void onInteractionRinging(Conversation con) {

    }

    /**
     * Unlike ended and failed conversations, a started one stays in the list so that later kick
     * and ack signals can reach it.
     */
    @Override
    public void onInteractionStarted(Conversation con) {
        Log.d(TAG, "Entered onConversationStarted");

        if (null != mEventListener) {
            mEventListener.onInteractionStarted(con.getRemoteUserId());
        }
    }

    @Override
    public void onKickSignal(String fromId, String toId) {
        for (Conversation conversation : mConversationList) {
            if (conversation.onKickSignal(fromId, toId)) {
                break;
            }
        }
    }

    @Override
    public void onPingSignal(String fromId, String streamId, String extInfo) {

    }

    @Override
    public void onPreparingInteraction(Conversation con) {

    }

    @Override
    public void onResponseSignal(String fromId, String toId, int code) {
        // CalleeConversation claims a response through containConversation(fromId, toId), and
        // CallerConversation claims it when fromId equals its room name, so list order decides
        // which one claims it first.
        for (Conversation conversation : mConversationList) {
            if (conversation.onResponseSignal(fromId, toId, code)) {
                break;
            }
        }
    }

    @Override
    public void onSignallingConnected() {
        Log.d(TAG, "Entered onSessionConnected");

        if (null != mEventListener) {
            mEventListener.onSignallingConnected();
        }
    }

    @Override
    public void onSignallingError(int code) {
        Log.d(TAG, "Entered onSessionError");

        if (null != mEventListener) {
            mEventListener.onSignallingError(code);
        }
    }

    public void setConnectionEventListener(OnInteractionEventListener conversationEventListener) {
        mEventListener = conversationEventListener;
    }

    public void setConversationServer(String mSessionServerUrl) {

    }

    public void setRole(Role mRole) {
        this.mRole = mRole;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void startConversation(String roomName, String remoteUserId) {
        Log.d(TAG, "Entered startConversation");

        // Throws rather than queuing the request when the channel is missing or not yet connected.
        if (null == mSignallingChannel || !mSignallingChannel.isConnected()) {
            throw new IllegalStateException("RtcChannel is not inited.");
        }

        Log.d(TAG, "Entered startConversation ConversationList size:" + mConversationList.size());

        // An existing match, such as a callee created by onCallSignal, is started instead of
        // placing a new call; for a callee, starting means accepting the call.
        for (Conversation conversation : mConversationList) {
            if (conversation.containConversation(roomName, remoteUserId)) {
                conversation.start();
                return;
            }
        }

        // No conversation matched, so this places a new outgoing call. The ids and room are set
        // before start() because start() sends the remote user id and room name in the call
        // signal.
        Conversation conversation = new CallerConversation(mSignallingChannel);
        mConversationList.add(conversation);
        conversation.setListener(this);
        conversation.setLocalUserId(mUserId);
        conversation.setRemoteUserId(remoteUserId);
        conversation.setRoomName(roomName);
        conversation.start();
    }

    public void stopConversation(String roomName, String remoteUserId) {
        Log.d(TAG, "Entered stopConversation");

        if (null == mSignallingChannel || !mSignallingChannel.isConnected()) {
            throw new IllegalStateException("RtcChannel is not inited.");
        }

        Log.d(TAG, "Entered stopConversation ConversationList size:" + mConversationList.size());

        // Only the first matching conversation is stopped; if none matches, the request does
        // nothing.
        for (Conversation conversation : mConversationList) {
            if (conversation.containConversation(roomName, remoteUserId)) {
                conversation.stop();
                break;
            }
        }
    }
}
