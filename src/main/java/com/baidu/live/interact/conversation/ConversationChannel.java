/*
 * Keeps one OkHttp WebSocket open to a signalling server and exchanges JSON call-control messages,
 * built by ConversationMessage, for an anchor/audience live interaction. Callers set the user id,
 * role, room name and listener, then call initConnection. Once onOpen fires, the channel is marked
 * connected, a ping is scheduled every kKeepAliveTimeMs on mHandler, and an anchor announces its
 * room. Incoming text frames are routed by conversation type and message type to
 * SignallingEventListener callbacks. The send methods build outgoing messages and throw
 * IllegalStateException until the socket has opened, and destroyChannel or closeConnection stop
 * the heartbeat and close the socket.
 */
package com.baidu.live.interact.conversation;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationChannel {

    private static final String TAG = "ConversationChannel";

    /**
     * Interval between heartbeat pings, 25000 ms; it is package-visible and non-final, and it is
     * read again at each reschedule.
     */
    static int kKeepAliveTimeMs = 25000;

    /**
     * Default id derived from the device serial. Java's remainder keeps the sign, so hashCode() %
     * 100000 lies in -99999..99999 and the id falls between 78557896 and 78757894. setUserId
     * replaces it; initConnection sends it as the uid query parameter, and every outgoing message
     * except a kick uses it as fromUser.
     */
    private String mUserId = Long.toString(Build.SERIAL.hashCode() % 100000 + 78657895);
    /**
     * Must be set before the socket opens and before destroyChannel, since both call equals on it;
     * a null role throws NullPointerException there.
     */
    private ConversationBasic.Role mUserRole;

    private String mRoomName = "";
    private String mAppId = "";
    private String mTokenStr = "";

    private WebSocket mWebSocket;

    private int mConnectionTimeoutMs  = 5000;
    private int mReadTimeoutMs = 5000;
    /**
     * Set true in onOpen; every send method and keepAlive check it before sending.
     */
    private boolean mConnected = false;
    /**
     * Built once in onOpen and resent unchanged by every heartbeat, so all pings carry the same
     * transaction id.
     */
    private ConversationMessage mKeepAliveMessage;

    private SignallingEventListener mEventListener;

    //用心跳保持与IM服务器的连接
    private Runnable fireKeepAlive = new Runnable() {
        @Override
        public void run() {
            keepAlive();
            mHandler.postDelayed(fireKeepAlive, kKeepAliveTimeMs);
        }
    };
    /**
     * The no-argument constructor binds to the looper of the thread that constructs this channel,
     * so that thread must have a Looper, and heartbeats run there.
     */
    private Handler mHandler = new Handler();

    public void sendAckSignal(String mRemoteStreamId, String mRemoteUserId, String mLocalUserId) {
    }


    /**
     * Sends the shared PING message; throws IllegalStateException if run before onOpen has set
     * mConnected.
     */
    private void keepAlive() {
        if (!isConnected()) {
            throw new IllegalStateException("RtcChannel not inited.");
        }
        sendMessage(mKeepAliveMessage.toJson());
    }

    /**
     * Routes one text frame. SS_AUDIENCE messages report the answer to this client's call, and
     * SS_ANCHOR messages report a caller's CALLING or HANG_UP; any other conversation or message
     * type is ignored.
     */
    private void onMessage(String socketMsg) {
        Log.d("ConversationChannel", "onMessage" + socketMsg);
        if (TextUtils.isEmpty(socketMsg)) {
            return;
        }
        try {
            JSONObject secger = new JSONObject(socketMsg);
            // optString yields "" for a missing key, which matches no type constant, so such
            // frames fall through without a callback.
            String conversationType = secger.optString(ConversationMessage.CONVERSATION_TYPE_KEY);
            Log.d("ConversationChannel", "onMessage conversationType " + conversationType);
            if (ConversationMessage.ConversationType.SS_AUDIENCE.getType().equals(conversationType)) {
                String msgType = secger.optString(ConversationMessage.MSG_TYPE_KEY);
                String fromUser = secger.optString(ConversationMessage.FROM_USER_KEY);
                // The room name, not a stream id, is what gets passed as the first argument of
                // onResponseSignal and onKickSignal.
                String roomUde = secger.optString(ConversationMessage.ROOM_NAME_KEY);
                // Mapping: msgType "OK" gives code 200, "DENIED" 400, "TIMEOUT" 300 and
                // "ROOM_FULL" 402 (busy), while "HANG_UP" becomes onKickSignal instead of a
                // response code.
                if (ConversationMessage.MessageType.OK.getType().equals(msgType)) {
                    if (mEventListener != null) {
                        mEventListener.onResponseSignal(roomUde, fromUser, SignallingEventListener.CallResponseCodeOK);
                    }
                } else if (ConversationMessage.MessageType.DENIED.getType().equals(msgType)) {
                    if (mEventListener != null) {
                        mEventListener.onResponseSignal(roomUde, fromUser, SignallingEventListener.CallResponseCodeDENIED);
                    }
                } else if (ConversationMessage.MessageType.TIMEOUT.getType().equals(msgType)) {
                    if (mEventListener != null) {
                        mEventListener.onResponseSignal(roomUde, fromUser, SignallingEventListener.CallResponseCodeTIMEOUT);
                    }
                } else if (ConversationMessage.MessageType.HANG_UP.getType().equals(msgType)) {
                    if (mEventListener != null) {
                        mEventListener.onKickSignal(roomUde, fromUser);
                    }
                } else if (ConversationMessage.MessageType.ROOM_FULL.getType().equals(msgType)) {
                    if (mEventListener != null) {
                        mEventListener.onResponseSignal(roomUde, fromUser, SignallingEventListener.CallResponseCodeBUSY);
                    }
                }
            } else if (ConversationMessage.ConversationType.SS_ANCHOR.getType().equals(conversationType)) {
                String msgType = secger.optString(ConversationMessage.MSG_TYPE_KEY);
                Log.d("ConversationChannel", "onMessage msgType " + msgType);
                // The caller's user id is the single argument of onCallSignal and onCancelSignal.
                if (ConversationMessage.MessageType.CALLING.getType().equals(msgType)) {
                    String fromUser = secger.optString(ConversationMessage.FROM_USER_KEY);
                    if(mEventListener != null) {
                        Log.d("ConversationChannel", "onMessage msgType " + msgType + "fromUser:" + fromUser);
                        mEventListener.onCallSignal(fromUser);
                    }
                }else if(ConversationMessage.MessageType.HANG_UP.getType().equals(msgType)){
                    String fromUser = secger.optString(ConversationMessage.FROM_USER_KEY);
                    if(mEventListener != null) {
                        mEventListener.onCancelSignal(fromUser);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; no callback fires.
            Log.i("ConversationChannel", "JSONException" + e.toString());
        }
    }

    /**
     * Serialises the message and hands it to OkHttp's send queue. Does nothing when no socket
     * exists, that is, before initConnection or after closeConnection.
     */
    private void sendMessage(JSONObject message)
    {
        if (mWebSocket == null)
        {
            return;
        }
        mWebSocket.send(message.toString());
        Log.i("ConversationChannel", message.toString());
    }

    /**
     * Cancels the heartbeat and closes with status 1001, the WebSocket "going away" code. Clearing
     * mWebSocket turns later sendMessage calls into no-ops.
     */
    public void closeConnection() {
        mHandler.removeCallbacks(fireKeepAlive);
        if (mWebSocket != null) {
            mWebSocket.close(1001, "going away");
            mWebSocket = null;
        }
    }

    /**
     * For an anchor, the live-end notice must go out before closeConnection, because closing
     * clears mWebSocket and sendMessage would then drop it.
     */
    public void destroyChannel() {
        if(mUserRole.equals(ConversationBasic.Role.Anchor) && isConnected())
        {
            sendLiveEnd(mRoomName);
        }
        mHandler.removeCallbacks(fireKeepAlive);
        closeConnection();
    }

    /**
     * The uid is appended after a "?", so url must not already carry a query string. The client
     * logs full bodies and uses 5000 ms connect and read timeouts. newWebSocket returns at once,
     * and OkHttp invokes the listener callbacks below later, not through mHandler.
     */
    public void initConnection(String url) {
        String wsUrl = url + "?uid=" + mUserId;
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(mConnectionTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(mReadTimeoutMs, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder()
                .url(wsUrl)
                .build();
        mWebSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.e(TAG, "onOpen");
                mKeepAliveMessage = new ConversationMessage(ConversationMessage.ConversationType.CL_KEEPALIVE,
                    ConversationMessage.MessageType.PING);
                mKeepAliveMessage.setFromUser(mUserId);
                // The first ping goes out one interval (25 s) after the socket opens.
                mHandler.postDelayed(fireKeepAlive, kKeepAliveTimeMs);
                // mConnected must be true before sendLiveStart, which throws otherwise.
                mConnected =true;
                if(mUserRole.equals(ConversationBasic.Role.Anchor))
                {
                    sendLiveStart(mRoomName);
                }
                if (mEventListener != null) {
                    mEventListener.onSignallingConnected();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.e(TAG, "onMessage");
                ConversationChannel.this.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.e(TAG, "onClosing");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e(TAG, "onFailure");
                mHandler.removeCallbacks(fireKeepAlive);
                if (null != t) {
                    Log.e(TAG, "Reason: " + t.toString());
                }
                if (mEventListener != null) {
                    mEventListener.onSignallingError(SignallingEventListener.ErrorCodeConnectToServerFailed);
                }
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Sends HANG_UP through sendCancelSignal, with remoteStreamId used as the target user.
     */
    public void sendByeSignal(String remoteStreamId, String roomName) {
        sendCancelSignal(remoteStreamId, roomName);
    }

    /**
     * Audience side: asks mRemoteUserId to interact in roomName with an AUDIENCE_SS CALLING
     * message.
     */
    public void sendCallSignal(final String mRemoteUserId, String roomName) {
        if (!isConnected()) {
            throw new IllegalStateException("RtcChannel not inited.");
        }
        ConversationMessage message = new ConversationMessage(
            ConversationMessage.ConversationType.AUDIENCE_SS,
            ConversationMessage.MessageType.CALLING);
        message.setFromUser(mUserId);
        message.setRoomName(roomName);
        message.setToUser(mRemoteUserId);
        sendMessage(message.toJson());
    }

    public void sendCancelSignal(final String mRemoteUserId, final String roomName) {
        if (!isConnected()) {
            throw new IllegalStateException("RtcChannel not inited.");
        }
        ConversationMessage message = new ConversationMessage(
            ConversationMessage.ConversationType.AUDIENCE_SS,
            ConversationMessage.MessageType.HANG_UP);
        message.setFromUser(mUserId);
        message.setToUser(mRemoteUserId);
        message.setRoomName(roomName);
        sendMessage(message.toJson());
    }

    /**
     * Unlike the other senders, fromUser is the given mLocalUserId rather than mUserId. After
     * sending, the listener's onAckSignal is called locally with the removed user, without waiting
     * for a server reply.
     */
    public void sendKickSignal(String roomName, final String mRemoteUserId,final String mLocalUserId) {
        if (!isConnected()) {
            throw new IllegalStateException("RtcChannel not inited.");
        }
        ConversationMessage message = new ConversationMessage(
            ConversationMessage.ConversationType.ANCHOR_SS,
            ConversationMessage.MessageType.OFFLINE);
        message.setFromUser(mLocalUserId);
        message.setToUser(mRemoteUserId);
        message.setRoomName(roomName);
        sendMessage(message.toJson());
        if (mEventListener != null) {
            Log.d("ConversationChannel", "onAckSignal  ");
            mEventListener.onAckSignal(mRemoteUserId);
        }
    }

    /**
     * Same ANCHOR_SS/RTC_OFFLINE message as a kick but with no toUser, so toUser goes out as "".
     */
    public void sendLiveEnd(String roomName) {
        if (!isConnected()) {
            throw new IllegalStateException("RtcChannel not inited.");
        }
        ConversationMessage message = new ConversationMessage(
            ConversationMessage.ConversationType.ANCHOR_SS,
            ConversationMessage.MessageType.OFFLINE);
        message.setFromUser(mUserId);
        message.setRoomName(roomName);
        sendMessage(message.toJson());
    }

    /**
     * Also sent from onOpen for anchors, with mRoomName.
     */
    public void sendLiveStart(String roomName) {
        if (!isConnected()) {
            throw new IllegalStateException("RtcChannel not inited.");
        }
        ConversationMessage message = new ConversationMessage(
            ConversationMessage.ConversationType.ANCHOR_SS,
            ConversationMessage.MessageType.ON_LIVE);
        message.setFromUser(mUserId);
        message.setRoomName(roomName);
        sendMessage(message.toJson());
    }

    /**
     * Anchor's answer to a call; messageType is sent as given, and only OK triggers a local
     * onAckSignal for the caller.
     */
    public void sendResponseToCall(final String mRemoteUserId, String roomName,ConversationMessage.MessageType messageType) {
        if (!isConnected()) {
            throw new IllegalStateException("RtcChannel not inited.");
        }
        ConversationMessage message = new ConversationMessage(
            ConversationMessage.ConversationType.ANCHOR_SS,
            messageType);
        message.setFromUser(mUserId);
        message.setToUser(mRemoteUserId);
        message.setRoomName(roomName);
        sendMessage(message.toJson());
        if (mEventListener != null && messageType.equals(ConversationMessage.MessageType.OK)) {
            Log.d("ConversationChannel", "sendResponseToCall messageType " + messageType.getType());
            mEventListener.onAckSignal(mRemoteUserId);
        }
    }

    public void setAppId(String AppId) {
        this.mAppId = AppId;
    }

    public void setEventListener(SignallingEventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public void setTokenStr(String TokenStr) {
        this.mTokenStr = TokenStr;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setUserRole(ConversationBasic.Role role) {
        this.mUserRole = role;
    }

}
