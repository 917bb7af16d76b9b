/*
 * Receives signalling events from ConversationChannel: connection success or error, and call
 * requests, cancellations, answers, kicks and acks. ConversationChannel passes the room name as
 * the streamId argument of onResponseSignal and onKickSignal, and a user id as the argument of
 * onCallSignal, onCancelSignal and onAckSignal.
 */
package com.baidu.live.interact.conversation;

public interface SignallingEventListener {

    /**
     * Event codes for onResponseSignal; a ROOM_FULL reply is delivered as CallResponseCodeBUSY.
     */
    int CallResponseCodeOK = 200;
    int CallResponseCodeRINGING = 201;
    int CallResponseCodeDENIED = 400;
    int CallResponseCodeOFFLINE = 401;
    int CallResponseCodeBUSY = 402;
    int CallResponseCodeTIMEOUT = 300;

    int ErrorCodeConnectToServerFailed = -1;
    int ErrorCodePulishStreamFailed = -2;
    int ErrorCodeDisconnectFromServerFailed = -3;
    int ErrorCodeUnknownStreamingError = -6;
    int ErrorCodeWeakConnection = -7;
    int ErrorCodeServerNetworkError = -8;
    int ErrorCodeLocalNetworkError = -9;

    void onSignallingError(int errorCode);

    void onSignallingConnected();

    void onByeSignal(String streamId, String userId);

    void onPingSignal(String streamId, String userId, String sdp);

    void onInfoSignal(String streamId, String userId,String mediaInfo);

    void onResponseSignal(String streamId, String userId, int event);

    void onAckSignal(String streamId);

    void onCallSignal(String streamId);

    void onKickSignal(String streamId, String userId);
    void onCancelSignal(String streamId);
}
