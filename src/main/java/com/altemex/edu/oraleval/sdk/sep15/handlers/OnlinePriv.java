/*
 * Runs one online evaluation exchange over a non-blocking socket: a state machine moves through
 * host lookup, connecting, sending a start request, streaming stored voice frames, and asking for
 * and reading the result, then ends in stopped. On entering stopped it reports either an error or
 * the result to Arbitrator. Each step that waits on the network is polled by posting delayed
 * messages to a Handler made by the engine; its callback reads the session and fires the next
 * event. OnlineSession holds the channel, buffers, timeouts and outcome that the message callback,
 * the state-entry hooks and onEvent all share. The eGetResult event marks the result as requested
 * and moves sending toward gettingResult, while quit and the stopped state make later messages and
 * events be ignored.
 */
package com.altemex.edu.oraleval.sdk.sep15.handlers;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import au.com.ds.ef.EasyFlow;
import au.com.ds.ef.EventEnum;
import au.com.ds.ef.FlowBuilder;
import au.com.ds.ef.StateEnum;
import au.com.ds.ef.StatefulContext;
import au.com.ds.ef.call.ContextHandler;

import com.altemex.edu.oraleval.sdk.sep15.SDKError;
import com.altemex.edu.oraleval.sdk.sep15.api.OralEvalEngine;
import com.altemex.edu.oraleval.sdk.sep15.api.OralEvalListener;
import com.altemex.edu.oraleval.sdk.sep15.api.MessageHandler;
import com.altemex.edu.oraleval.sdk.sep15.privprotocol.InfoItem;
import com.altemex.edu.oraleval.sdk.sep15.privprotocol.Packet;
import com.altemex.edu.oraleval.sdk.sep15.privprotocol.Response;
import com.altemex.edu.oraleval.sdk.sep15.utils.OralEvalEnum;
import com.altemex.edu.oraleval.sdk.sep15.utils.SDKErrorException;
import com.altemex.edu.oraleval.sdk.sep15.utils.ServerConfig;
import com.altemex.edu.oraleval.sdk.sep15.utils.Store;
import com.altemex.edu.oraleval.sdk.sep15.utils.ResultMapper;
import com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * 使用一个有状态上下文管理网络连接，维护成功、失败状态
 */
public class OnlinePriv implements OralEvalListener<OnlinePriv.ExternalEvents> {
    /**
     * Used as the log tag, and also, with a "c" prefix, as the name given to the session context.
     */
    static final String TAG = "OnlinePriv";

    /**
     * Only reported: for OnlineCH engines this value becomes the "port" flag in the maps sent to
     * Arbitrator.
     */
    private boolean portFallback = false;
    /**
     * Copied from the engine's async-result setting. When true, the online result URL is kept, the
     * result text is replaced by a marker, the stop packet uses the high-quality type, and events
     * after stop answer with exCancel.
     */
    private boolean sendResultCode = false;
    private String host;
    private int port;

    /**
     * Codes for SDKError, all in the Network category. Voice write failures carry READ_ERROR, and
     * read failures while waiting for the start reply carry START_TIMEOUT_ERROR.
     */
    public static final int NETWORK_ERROR = -1;
    public static final int WRITE_ERROR = -2;
    public static final int READ_ERROR = -3;
    public static final int STOP_WRITE_ERROR = -4;
    public static final int START_TIMEOUT_ERROR = -5;
    public static final int STOP_TIMEOUT_ERROR = -6;

    /**
     * Set by the constructor, so it refers to whichever instance was built last.
     */
    public static OnlinePriv INSTANCE;

    /**
     * Fired through session.trigger; each failure event leads straight to the final stopped state.
     */
    public enum Events implements EventEnum {
        dnsFailed, dnsOK,
        connectFailed, connectOK,
        startOK, startFailed,
        sendVoiceFailed,
        getResult, gotResult, getResultFailed
    }

    /**
     * States form a single forward chain, and stopped is the only state the flow finishes in.
     */
    public enum States implements StateEnum {
        dnsing,
        connecting,
        starting,
        sendingVoice,
        gettingResult,
        stopped
    }

    /**
     * Handler message codes. Each one is a poll that posts itself again after a delay until its
     * step succeeds, fails or times out.
     */
    static final int MSG_GET_RESULT = 1;
    static final int MSG_CHECK_DNS = 2;
    static final int MSG_CHECK_CONNECT = 3;
    static final int MSG_CHECK_START = 4;
    static final int MSG_CHECK_RESULT = 5;
    static final int MSG_CHECK_VOICE = 6;
    static final int MSG_SEND_STOP = 7;

    /**
     * Elapsed time is never measured; each poll estimates it as attempts multiplied by its
     * interval.
     */
    static final int DNS_POLL_INTERVAL_MS = 50;
    static final int CONNECT_POLL_INTERVAL_MS = 100;
    static final int START_POLL_INTERVAL_MS = 200;
    static final int VOICE_POLL_INTERVAL_MS = 350;
    /**
     * The start timeout never drops below DEFAULT_START_TIMEOUT_MS. BASE_TIMEOUT_MS and
     * DEFAULT_STOP_TIMEOUT_MS are each added once per started group of ten reference-text
     * characters.
     */
    static final int DEFAULT_START_TIMEOUT_MS = 1000;
    static final int BASE_TIMEOUT_MS = 500;
    static final int DEFAULT_STOP_TIMEOUT_MS = 1000;

    /**
     * Only eGetResult is acted on; any other value is logged as unhandled.
     */
    public static enum ExternalEvents {
        eGetResult
    }

    /**
     * Set on entering stopped or by quit; checked first by the message callback and by onEvent.
     */
    boolean stopped = false;
    Handler handler;
    EasyFlow<OnlineSession> stateMachine;
    OnlineSession session;
    /**
     * Counts how many times each poll has re-posted itself. The counters belong to the instance
     * and are never reset, which is fine because each step runs only once.
     */
    int dnsAttempts = 0;
    int connectAttempts = 0;
    int startAttempts = 0;
    int stopAttempts = 0;

    /**
     * Creates the handler, then the session (which may start a lookup thread), then registers the
     * transitions and entry hooks. It starts the machine last, so the dnsing hook already exists
     * when that state is entered. If the session cannot be built, Arbitrator gets a Device error
     * -1003 and no machine is made.
     */
    public OnlinePriv(final OralEvalEngine engine, String host, int port, boolean portFallback) {
        Log.i(TAG, "new " + getClass().getSimpleName() + "@ t" + Thread.currentThread().getId());
        SdkLog.log.info(TAG, "host : " + host + " port : " + port);
        this.host = host;
        this.port = port;
        this.portFallback = portFallback;
        // Read once here; later changes to the engine parameters do not affect this instance.
        sendResultCode = engine.getParams().isAsyncResult();
        INSTANCE = this;

        // Every delayed poll runs in this callback, so the session's buffers are touched from one
        // handler thread. The lookup thread only writes the concurrent address map.
        handler = engine.createHandler(getClass().getSimpleName(),
                new MessageHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Polls still queued when the flow finished are not removed, so this check
                        // is what stops them from acting on a finished session.
                        if (stopped) {
                            SdkLog.log.warn(TAG, "received message " + msg.what + " after handler stopped");
                            return;
                        }

                        // An exception from any case is only logged. The poll is not posted again,
                        // so the machine stays in its current state unless another event moves it.
                        try {
                            switch (msg.what) {
                                // Fires getResult directly, taking the same path as an external
                                // result request.
                                case MSG_GET_RESULT:
                                    session.trigger(Events.getResult);
                                    break;
                                case MSG_CHECK_DNS:
                                    // Lookup poll: the entry hook posts the first check, and this
                                    // case re-posts 20 more times. That gives 21 checks 50 ms
                                    // apart, about one second in all, before dnsFailed is fired.
                                    if (session.getResolvedHost() != null) {
                                        session.trigger(Events.dnsOK);
                                    } else if (dnsAttempts < 20) {
                                        handler.sendEmptyMessageDelayed(MSG_CHECK_DNS, DNS_POLL_INTERVAL_MS);
                                        dnsAttempts++;
                                    } else {
                                        session.setError(new SDKError(SDKError.Category.Network, NETWORK_ERROR,
                                                new RuntimeException("resolve domain timeout")));
                                        session.trigger(Events.dnsFailed);
                                    }
                                    break;
                                case MSG_CHECK_CONNECT:
                                    // finishConnect throws when the non-blocking connect has
                                    // failed. The return skips the retry, because the failure has
                                    // already been reported.
                                    boolean finishConnect = false;
                                    try {
                                        finishConnect = session.isConnected();
                                    } catch (Exception e) {
                                        session.setError(new SDKError(SDKError.Category.Network, NETWORK_ERROR, e));
                                        session.trigger(Events.connectFailed);
                                        return;
                                    }
                                    if (finishConnect) {
                                        session.trigger(Events.connectOK);
                                    } else if (connectAttempts * CONNECT_POLL_INTERVAL_MS < engine.getParams().getConnectTimeout()) {
                                        connectAttempts++;
                                        handler.sendEmptyMessageDelayed(MSG_CHECK_CONNECT, CONNECT_POLL_INTERVAL_MS);
                                    } else {
                                        session.setError(new SDKError(
                                                SDKError.Category.Network, NETWORK_ERROR,
                                                new RuntimeException("connect timeout " + connectAttempts * CONNECT_POLL_INTERVAL_MS)));
                                        session.trigger(Events.connectFailed);
                                    }
                                    break;
                                case MSG_CHECK_START:
                                    // A new Response is made on every poll. Partly read header or
                                    // body bytes stay in the session's buffers between polls, so
                                    // reading resumes where it stopped.
                                    Response startResponse = new Response();
                                    SDKError error = session.readStartResponse(startResponse);
                                    if (error != null) {
                                        session.setError(error);
                                        session.trigger(Events.startFailed);
                                    } else if (startResponse.complete) {
                                        if (startResponse.code == 0x0) {
                                            session.setUrl(startResponse.getUrl());
                                            if (sendResultCode) {
                                                // In async mode the start reply's online result URL
                                                // is kept, so it can be added to the final result
                                                // map.
                                                session.setOnlineResultUrl(startResponse.getOnlineResultUrl());
                                            }
                                            session.trigger(Events.startOK);
                                        } else if (startResponse.code == 0xe006) {
                                            session.setError(new SDKError(SDKError.Category.Unknown_word, -2001, new RuntimeException("start response error, code:" + startResponse.code)));
                                            session.trigger(Events.startFailed);
                                        } else {
                                            session.setError(new SDKError(SDKError.Category.Server, startResponse.code, new RuntimeException("start response error, code:" + startResponse.code)));
                                            session.trigger(Events.startFailed);
                                        }
                                    } else if (session.isStartTimedOut(startAttempts * START_POLL_INTERVAL_MS)) {
                                        session.setError(new SDKError(SDKError.Category.Network, START_TIMEOUT_ERROR,
                                                new RuntimeException("start timeout in " + startAttempts * START_POLL_INTERVAL_MS)));
                                        session.trigger(Events.startFailed);
                                    } else {
                                        startAttempts++;
                                        handler.sendEmptyMessageDelayed(MSG_CHECK_START, START_POLL_INTERVAL_MS);
                                    }
                                    break;
                                case MSG_CHECK_VOICE:
                                    // Each voice tick sends whatever frames were stored since the
                                    // last tick. The flag check lets a result request that onEvent
                                    // made before this state was reached take effect here, because
                                    // getResult only has a transition out of sendingVoice.
                                    SDKError sendError = session.sendVoiceData();
                                    if (sendError != null) {
                                        session.setError(sendError);
                                        session.trigger(Events.sendVoiceFailed);
                                    } else if (session.isResultRequested()) {
                                        session.trigger(Events.getResult);
                                    } else {
                                        handler.sendEmptyMessageDelayed(MSG_CHECK_VOICE, VOICE_POLL_INTERVAL_MS);
                                    }
                                    break;
                                case MSG_CHECK_RESULT:
                                    // Waits while a start poll is still queued, because both start
                                    // and result reads go through the same header and frame
                                    // buffers.
                                    if (handler.hasMessages(MSG_CHECK_START)) {
                                        handler.sendEmptyMessageDelayed(MSG_CHECK_RESULT, START_POLL_INTERVAL_MS);
                                        break;
                                    }
                                    Response stopResponse = new Response();
                                    // The stop reader never clears the header buffer. Once the
                                    // header is full, each later poll parses the same eight bytes
                                    // again and only the body keeps filling, until complete is
                                    // set.
                                    SDKError error2 = session.readStopResponse(stopResponse);
                                    if (error2 != null) {
                                        session.setError(error2);
                                        session.trigger(Events.getResultFailed);
                                        break;
                                    }
                                    if (stopResponse.complete) {
                                        if (stopResponse.code == 0) {
                                            // In async mode the server's result is overwritten
                                            // with the marker string that RESULT_CODE_KEY also
                                            // holds.
                                            session.setResultValue(stopResponse.result);
                                            if (sendResultCode) {
                                                session.setResultValue("AsyncResult_Code");
                                            }
                                            session.trigger(Events.gotResult);
                                        } else {
                                            session.setError(new SDKError(SDKError.Category.Server, stopResponse.code, new RuntimeException("stop response error, code:" + stopResponse.code)));
                                            session.trigger(Events.getResultFailed);
                                        }
                                    } else if (session.isStopTimedOut(stopAttempts * START_POLL_INTERVAL_MS)) {
                                        session.setError(new SDKError(SDKError.Category.Network, STOP_TIMEOUT_ERROR,
                                                new RuntimeException("stop timeout in " + stopAttempts * START_POLL_INTERVAL_MS)));
                                        session.trigger(Events.getResultFailed);
                                    } else {
                                        stopAttempts++;
                                        handler.sendEmptyMessageDelayed(MSG_CHECK_RESULT, START_POLL_INTERVAL_MS);
                                    }
                                    break;
                                // Re-posted until the voice tail and the whole stop packet are
                                // written. An exception thrown here reaches the outer catch and
                                // ends the retries without firing an event.
                                case MSG_SEND_STOP:
                                    if (!session.sendStopRequest()) {
                                        handler.sendEmptyMessageDelayed(MSG_SEND_STOP, START_POLL_INTERVAL_MS);
                                    }
                                    break;
                                default:
                                    SdkLog.log.error(TAG, "unknown msg " + msg.what);
                            }
                        } catch (Exception e) {
                            SdkLog.log.exception(TAG, "process message " + msg.what, e);
                        }
                    }
                });
        try {
            // Built with the original host and port; a non-numeric host starts a background lookup
            // at once.
            session = new OnlineSession(this.host, this.port);
            session.setHighQuality(sendResultCode);
            // A non-zero result timeout later replaces the stop timeout that sendStartRequest
            // works out from the text length.
            session.setTimeoutOverride(engine.getParams().getResultTimeout());
        } catch (Exception e) {
            SDKError error = new SDKError(SDKError.Category.Device, -1003, e);
            Arbitrator.INSTANCE.onEvent(
                    Arbitrator.ExternalEvents.exOnlinePrivError_other,
                    ResultMapper.toMap(error, "error"));
            return;
        }
        // Each success event moves one state forward, and each failure event, from whatever state
        // it belongs to, finishes in stopped.
        stateMachine = FlowBuilder.<OnlineSession>from(States.dnsing).
                transit(
                        FlowBuilder.on(Events.dnsOK).
                                to(States.connecting).
                                transit(FlowBuilder.on(Events.connectOK).
                                        to(States.starting).
                                        transit(FlowBuilder.on(Events.startOK).
                                                to(States.sendingVoice).
                                                transit(
                                                        FlowBuilder.on(Events.getResult).
                                                                to(States.gettingResult).
                                                                transit(
                                                                        FlowBuilder.on(Events.gotResult).finish(States.stopped),
                                                                        FlowBuilder.on(Events.getResultFailed).finish(States.stopped)
                                                                ),
                                                        FlowBuilder.on(Events.sendVoiceFailed).finish(States.stopped)
                                                ),
                                        FlowBuilder.on(Events.startFailed).finish(States.stopped)
                                ),
                        FlowBuilder.on(Events.connectFailed).finish(States.stopped)
                ),
                FlowBuilder.on(Events.dnsFailed).finish(States.stopped));

        stateMachine.whenEnter(States.dnsing,
                new ContextHandler<OnlineSession>() {
                    @Override
                    public void call(OnlineSession session) throws Exception {
                        SdkLog.log.debug(TAG, "SM>>" + States.dnsing.toString());
                        // A host that matched the numeric pattern was stored during construction,
                        // so it passes at once without polling.
                        if (session.getResolvedHost() != null) {
                            session.trigger(Events.dnsOK);
                        } else {
                            handler.sendEmptyMessageDelayed(MSG_CHECK_DNS, DNS_POLL_INTERVAL_MS);
                        }
                    }

                }
        );

        stateMachine.whenEnter(States.connecting,
                new ContextHandler<OnlineSession>() {
                    @Override
                    public void call(OnlineSession session) throws Exception {
                        SdkLog.log.debug(TAG, "SM>>" + States.connecting.toString());
                        // Only starts a non-blocking connect; MSG_CHECK_CONNECT then polls until
                        // it completes, fails or times out.
                        SDKError error = session.connect();
                        if (error != null) {
                            session.setError(error);
                            session.trigger(Events.connectFailed);
                        } else {
                            handler.sendEmptyMessageDelayed(MSG_CHECK_CONNECT, CONNECT_POLL_INTERVAL_MS);
                        }
                    }
                }
        );

        stateMachine.whenEnter(States.starting,
                new ContextHandler<OnlineSession>() {
                    @Override
                    public void call(OnlineSession session) throws Exception {
                        SdkLog.log.debug(TAG, "SM>>" + States.starting.toString());
                        SdkLog.log.debug(TAG, "SM>>" + "INFO : host-> " + host + ":" + port + " deviceID-> " + engine.getDeviceID() + "appkey-> " + engine.getAppKey() + "type-> " + engine.getParams().getCoreType());
                        // A fresh random request ID is sent with every start request. The
                        // configured host and port are sent as an ip:port item.
                        SDKError error = session.sendStartRequest(
                                engine.getDeviceInfo(),
                                engine.getDeviceID(),
                                engine.getParams().getUserId(),
                                UUID.randomUUID().toString(),
                                engine.getAppKey(),
                                engine.getParams().getRefText(),
                                engine.getParams().getCoreType(),
                                host, port);
                        if (error != null) {
                            session.setError(error);
                            session.trigger(Events.startFailed);
                        } else {
                            // The reply is not read here; it is polled every 200 ms and must
                            // finish within the start timeout that this call may have raised.
                            handler.sendEmptyMessageDelayed(MSG_CHECK_START, START_POLL_INTERVAL_MS);
                        }
                    }
                }
        );

        stateMachine.whenEnter(States.sendingVoice,
                new ContextHandler<OnlineSession>() {
                    @Override
                    public void call(OnlineSession session) throws Exception {
                        SdkLog.log.debug(TAG, "SM>>" + States.sendingVoice.toString());
                        // The first voice flush happens 350 ms after the start is confirmed; later
                        // ones repeat at the same interval.
                        handler.sendEmptyMessageDelayed(MSG_CHECK_VOICE, VOICE_POLL_INTERVAL_MS);
                    }
                }
        );

        stateMachine.whenEnter(States.gettingResult,
                new ContextHandler<OnlineSession>() {
                    @Override
                    public void call(OnlineSession session) throws Exception {
                        SdkLog.log.debug(TAG, "SM>>" + States.gettingResult.toString());
                        // Stops the periodic voice ticks so that only the final flush below and
                        // the stop logic send voice from here on.
                        handler.removeMessages(MSG_CHECK_VOICE);
                        SDKError voiceError = session.sendVoiceData();
                        if (voiceError != null) {
                            session.setError(voiceError);
                            session.trigger(Events.getResultFailed);
                            return;
                        }
                        try {
                            // A false return means voice or stop bytes are still unwritten, so
                            // MSG_SEND_STOP keeps retrying. Result polling is scheduled anyway,
                            // and it keeps polling until a reply arrives or the timeout passes.
                            if (!session.sendStopRequest()) {
                                handler.sendEmptyMessageDelayed(MSG_SEND_STOP,
                                        START_POLL_INTERVAL_MS);
                            }
                            handler.sendEmptyMessageDelayed(MSG_CHECK_RESULT, START_POLL_INTERVAL_MS);
                        } catch (Exception e) {
                            session.setError(new SDKError(SDKError.Category.Network, STOP_WRITE_ERROR, e));
                            session.trigger(Events.getResultFailed);
                        }
                    }
                }
        );

        stateMachine.whenEnter(States.stopped,
                new ContextHandler<OnlineSession>() {
                    @Override
                    public void call(OnlineSession session) throws Exception {
                        SdkLog.log.debug(TAG, "SM>>" + States.stopped.toString());
                        // Set first, so any polls still queued are dropped once the outcome is
                        // reported.
                        stopped = true;
                        // An error wins over a result. When neither exists, an unknown Network
                        // error -1 is reported instead.
                        if (session.getError() != null) {
                            SdkLog.log.exception(TAG, "error:" + session.getError(), session.getError().cause);
                            HashMap<String, Object> map = ResultMapper.toMap(session.getError(), "error");
                            map.put("dns", session.getResolvedHost());
                            // For OnlineCH engines the flag is portFallback. For other engines the
                            // lookup is called with false, so the flag is true exactly when this
                            // port differs from the configured port for non-OnlineCH engines.
                            map.put("port", engine.getParams().getEngineType() == OralEvalEnum.OnlineCH ? portFallback
                                    : (port == ServerConfig.getPort(engine.getParams().getEngineType() == OralEvalEnum.OnlineCH))
                                    ? false : true);

                            // The last event fired tells which Arbitrator error to send: a lookup
                            // failure, a connect failure, or any other failure.
                            if (session.getLastEvent().equals(Events.dnsFailed)) {
                                Arbitrator.INSTANCE.onEvent(Arbitrator.ExternalEvents.exOnlinePrivError_dns, map);
                            } else if (session.getLastEvent().equals(Events.connectFailed)) {
                                Arbitrator.INSTANCE.onEvent(Arbitrator.ExternalEvents.exOnlinePrivError_conn, map);
                            } else {
                                Arbitrator.INSTANCE.onEvent(Arbitrator.ExternalEvents.exOnlinePrivError_other, map);
                            }
                        } else if (session.getResult() == null) {
                            SdkLog.log.error(TAG, "nor error neither result");
                            SDKError error = new SDKError(SDKError.Category.Network, -1, new RuntimeException("unknown"));
                            Arbitrator.INSTANCE.onEvent(
                                    Arbitrator.ExternalEvents.exOnlinePrivError_other,
                                    ResultMapper.toMap(error, "error"));
                        } else {
                            SdkLog.log.info(TAG, "result:" + session.getResult());
                            // Besides the result, the map carries the start URL, the online result
                            // URL (null unless async mode), the looked-up address and the port
                            // flag.
                            HashMap<String, Object> map = ResultMapper.toMap(session.getResult(), "result");
                            map.put("url", session.getUrl());
                            map.put("online_result_url", session.getOnlineResultUrl());
                            map.put("dns", session.getResolvedHost());
                            map.put("port", engine.getParams().getEngineType() == OralEvalEnum.OnlineCH ? portFallback
                                    : (port == ServerConfig.getPort(engine.getParams().getEngineType() == OralEvalEnum.OnlineCH))
                                    ? false : true);

                            Arbitrator.INSTANCE.onEvent(Arbitrator.ExternalEvents.exOnlinePrivResult
                                    , map);
                        }
                    }
                }
        );
        // Enters dnsing, which runs that state's hook at once.
        stateMachine.start(session);
    }

    /**
     * Handles events from Arbitrator. Once stopped, it only answers with exCancel in async mode.
     * Otherwise eGetResult records the request and tries to move to gettingResult.
     */
    @Override
    public void onEvent(ExternalEvents event,
                        HashMap<String, Object> data) {
        if (stopped) {
            SdkLog.log.info(TAG, "ignore evternal event:" + event);
            // The exCancel payload reuses a Network error whose message carries the connect
            // attempt count.
            if (sendResultCode) {
                // 通知 arbitrator 已经处理完毕
                SDKError error = new SDKError(SDKError.Category.Network, NETWORK_ERROR,
                        new RuntimeException("connect timeout " + connectAttempts * CONNECT_POLL_INTERVAL_MS));
                Arbitrator.INSTANCE.onEvent(Arbitrator.ExternalEvents.exCancel, ResultMapper.toMap(error, "error"));
            }
            return;
        }

        SdkLog.log.info(TAG, "to handle evternal event:" + event);
        if (ExternalEvents.eGetResult.equals(event)) {
            // The flag is set before the trigger. If the machine is not yet in sendingVoice, the
            // voice poll sees the flag and fires getResult itself later.
            session.setResultRequested(true);
            session.safeTrigger(Events.getResult);
        } else {
            SdkLog.log.warn(TAG, "unhandled event:" + event);
        }
    }

    /**
     * Pending messages stay queued, but the stopped flag makes the callback ignore them. Closing
     * the channel ends any socket work still in progress.
     */
    @Override
    public void quit() {
        stopped = true;
        session.closeChannel();
    }

    /**
     * Context object for the state machine. It owns the socket channel, the outgoing and incoming
     * buffers, the voice read position, the timeouts and the final error or result.
     */
    static class OnlineSession extends StatefulContext {
        /**
         * The same text that the async path writes as the result.
         */
        static final String RESULT_CODE_KEY = "AsyncResult_Code";
        /**
         * Matches any string of at least four characters made only of digits and dots, so dotted
         * numeric hosts skip the background lookup.
         */
        static Pattern IPV4_PATTERN = Pattern.compile("([0-9.]+){4}");
        private boolean resultRequested;
        private String resultValue;
        private String onlineResultUrl;
        private String url;
        /**
         * Holds one outgoing voice packet at a time. After release it is set to null and then
         * rebuilt to hold the stop packet.
         */
        ByteBuffer readBuffer = ByteBuffer.allocate(1200);
        /**
         * Sized from the body length in the header and kept across polls until the body is fully
         * read.
         */
        ByteBuffer frameBuffer = null;
        /**
         * Fixed eight-byte buffer for a reply header, filled across polls.
         */
        ByteBuffer headerBuffer = ByteBuffer.wrap(new byte[8]);
        /**
         * True when the last packet was fully written. False means readBuffer still holds bytes
         * that the next call must finish writing before anything new is packed.
         */
        boolean sending = true;
        boolean voiceFlushed = false;
        SocketChannel channel;
        /**
         * Keyed by host; written once, either here or by the lookup thread, so it holds at most
         * one address.
         */
        final ConcurrentHashMap<String, InetSocketAddress> resolvedAddresses =
                new ConcurrentHashMap<String, InetSocketAddress>(1);
        SDKError error;
        /**
         * Index of the next stored voice frame to send; it only moves forward.
         */
        int chunkIndex;
        int startTimeoutMs = DEFAULT_START_TIMEOUT_MS;
        /**
         * Stays zero until sendStartRequest sets it from the override or from the text length.
         */
        int stopTimeoutMs;
        private int timeoutOverride = 0;
        private boolean highQuality = false;

        /**
         * A numeric host is stored at once. Any other host is looked up on a new thread so the
         * handler is not blocked, and the dnsing poll waits for the map to fill.
         */
        OnlineSession(final String host, final int port) {
            super("c" + TAG);
            if (IPV4_PATTERN.matcher(host).matches()) {
                resolvedAddresses.put(host,
                        new InetSocketAddress(host, port));
            } else {
                // 域名解析放到后台线程，避免阻塞
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // InetSocketAddress looks up the name while it is built. If the lookup
                            // fails, the entry is still stored, but getResolvedHost returns null
                            // for it, so the lookup poll runs until it times out.
                            resolvedAddresses.put(host,
                                    new InetSocketAddress(host, port));
                        } catch (Exception e) {
                            SdkLog.log.exception(TAG, "resolve dns", e);
                        }
                    }
                }).start();
            }
        }

        /**
         * A non-blocking write may take only part of the buffer. The return is true only when
         * everything up to the limit has been sent.
         */
        public static boolean writeTo(ByteChannel channel, ByteBuffer buffer) throws IOException {
            int count = channel.write(buffer);
            if (count > 0) {
                SdkLog.log.info(TAG, "wrote "
                        + count + " bytes to network as required " + buffer.limit());
            }
            return buffer.limit() == buffer.position();
        }

        /**
         * Returns true once the buffer is full. A closed stream returns -1 and leaves the buffer
         * unfilled, so the caller's timeout decides the outcome.
         */
        public boolean readFrom(ByteChannel channel, ByteBuffer buffer) throws IOException {
            int count = channel.read(buffer);
            if (count > 0) {
                SdkLog.log.info(TAG, "read " + count
                        + " bytes from network");
            }
            return buffer.limit() == buffer.position();
        }

        /**
         * Errors on close are ignored. The field is set to null so that repeated calls do nothing.
         */
        public void closeChannel() {
            if (channel != null) {
                try {
                    channel.close();
                } catch (Exception e) {
                }
                channel = null;
            }
        }

        public SDKError getError() {
            return error;
        }

        String getResult() {
            return resultValue;
        }

        public String getOnlineResultUrl() {
            return onlineResultUrl;
        }

        public int getTimeoutOverride() {
            return timeoutOverride;
        }

        public String getUrl() {
            return url;
        }

        public boolean isHighQuality() {
            return highQuality;
        }

        /**
         * finishConnect returns false while the connect is still pending and throws if it failed
         * or was never started.
         */
        boolean isConnected() throws IOException {
            return channel.finishConnect();
        }

        public boolean isResultRequested() {
            return resultRequested;
        }

        /**
         * Strictly greater, so an elapsed time equal to the limit still gets another poll.
         */
        boolean isStartTimedOut(int elapsed) {
            return elapsed > startTimeoutMs;
        }

        boolean isStopTimedOut(int elapsed) {
            return elapsed > stopTimeoutMs;
        }

        public void setResultRequested(boolean resultRequested) {
            this.resultRequested = resultRequested;
        }

        /**
         * Returns the text address of the single stored entry. It returns null before the lookup
         * stores anything, or when the stored address is unresolved, because the null address
         * throws and the exception is swallowed.
         */
        String getResolvedHost() {
            try {
                if (resolvedAddresses.size() > 0) {
                    for (InetSocketAddress addr :
                            resolvedAddresses.values()) {
                        return addr.getAddress().getHostAddress();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        public void setHighQuality(boolean highQuality) {
            this.highQuality = highQuality;
        }

        public void setError(SDKError error) {
            this.error = error;
        }

        void setResultValue(String result) {
            this.resultValue = result;
        }

        public void setOnlineResultUrl(String onlineResultUrl) {
            this.onlineResultUrl = onlineResultUrl;
        }

        public void setTimeoutOverride(int timeoutOverride) {
            this.timeoutOverride = timeoutOverride;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Clearing readBuffer signals sendStopRequest to build the stop packet. Clearing sending
         * makes it write that packet instead of returning early.
         */
        void release() {
            sending = false;
            readBuffer = null;
        }

        /**
         * Opens a non-blocking channel and starts connecting to the stored address. If none is
         * stored, no connect starts, and the later finishConnect call throws, which leads to
         * connectFailed.
         */
        SDKError connect() {
            try {
                channel = SocketChannel.open();
                channel.configureBlocking(false);
                Iterator<InetSocketAddress> iterator = resolvedAddresses.values().iterator();
                if (iterator.hasNext()) {
                    SocketAddress addr = iterator.next();
                    channel.connect(addr);
                }
            } catch (Exception e) {
                return new SDKError(SDKError.Category.Network, NETWORK_ERROR, e);
            }
            return null;
        }

        SDKError readStartResponse(Response response) {
            try {
                // Returns with no reply while the eight header bytes are still arriving.
                if (!readFrom(channel, headerBuffer)) {
                    return null;
                } else {
                    response.parseHeader(headerBuffer.array());
                    // The body buffer is made only once, so a body split across polls keeps its
                    // position.
                    if (frameBuffer == null) {
                        frameBuffer = ByteBuffer.wrap(new byte[response.bodyLength]);
                    }
                    if (readFrom(channel, frameBuffer)) {
                        response.parseBody(frameBuffer.array());
                        ((Buffer) headerBuffer).clear();
                        frameBuffer = null;
                    }
                }
            } catch (Exception e) {
                return new SDKError(SDKError.Category.Network, START_TIMEOUT_ERROR, e);
            }
            return null;
        }

        /**
         * Reads the same way as the start reply, but nothing is reset afterwards, because no
         * further reply is read.
         */
        SDKError readStopResponse(Response response) {
            try {
                if (!readFrom(channel, headerBuffer)) {
                    return null;
                } else {
                    response.parseHeader(headerBuffer.array());
                    if (frameBuffer == null) {
                        frameBuffer = ByteBuffer.wrap(new byte[response.bodyLength]);
                    }
                    if (readFrom(channel, frameBuffer)) {
                        response.parseBody(frameBuffer.array());
                    }
                }
            } catch (Exception e) {
                return new SDKError(SDKError.Category.Network, STOP_TIMEOUT_ERROR, e);
            }
            return null;
        }

        /**
         * First finishes any partly written packet. Then it packs stored frames into packets of up
         * to 1182 voice bytes and writes them until the stored frames run out or a write is
         * partial.
         */
        SDKError sendVoiceData() {
            int byteRemains, byteAvail;
            try {
                // A partial write left sending false. Only when this retry finishes the packet
                // does packing continue.
                if (!sending) {
                    sending = writeTo(channel, readBuffer);
                }

                while (sending && chunkIndex < Store.INSTANCE.voice.count()) {
                    // 每个包最多容纳的语音字节数
                    byteRemains = 1182;
                    ((Buffer) readBuffer).clear();
                    Packet.openFrame(readBuffer);
                    // A frame is added only if it is strictly smaller than the space left. Example
                    // with 320-byte frames: 1182, then 862, 542 and 222 remain, and the fourth
                    // frame does not fit, so the packet carries 960 bytes.
                    while (chunkIndex < Store.INSTANCE.voice.count()) {
                        byte[] frame = Store.INSTANCE.voice.get(chunkIndex,
                                Store.Consumer.onlinePriv);
                        byteAvail = frame.length;
                        if (byteRemains > byteAvail) {
                            readBuffer.put(frame);
                            chunkIndex++;
                            byteRemains -= byteAvail;
                        } else {
                            break;
                        }
                    }
                    Packet.closeFrame(readBuffer);
                    Packet.finishFrame(readBuffer);
                    ((Buffer) readBuffer).flip();
                    sending = writeTo(channel, readBuffer);
                }
            } catch (Exception e) {
                return new SDKError(SDKError.Category.Network, READ_ERROR, e);
            }
            return null;
        }

        /**
         * Builds the start packet from typed info items, writes it in a single call and treats a
         * short write as an error. On success it sets the start and stop timeouts from the
         * reference text length.
         */
        SDKError sendStartRequest(String deviceInfo,
                                  final String deviceId, final String userId,
                                  final String requestID, String appKey,
                                  final String refText, final String coreType,
                                  String ip, int port
        ) {
            /**
             定义该自定义数值为ip:port形式
             */
            final int CUSTOM_FIELD_IP_PORT = 0xFFFFFFDA;
            Set<InfoItem> infos = new HashSet<InfoItem>(10);
            infos.add(new InfoItem(2, "opus"));
            infos.add(new InfoItem(19,
                    deviceInfo));
            infos.add(new InfoItem(18,
                    deviceId));
            // Without a user ID, the device ID is sent under the same item type.
            if (userId != null) {
                infos.add(new InfoItem(12,
                        userId));
            } else {
                infos.add(new InfoItem(12,
                        deviceId));
            }
            infos.add(new InfoItem(29,
                    "1"));
            infos.add(new InfoItem(24,
                    refText));
            infos.add(new InfoItem(25,
                    coreType));
            infos.add(new InfoItem(28,
                    requestID));
            infos.add(new InfoItem(CUSTOM_FIELD_IP_PORT,
                    ip + ":" + String.valueOf(port)));
            // Logs each item's type in hex and its value. The app key is added after this loop, so
            // it is not logged.
            for (InfoItem ai :
                    infos) {
                SdkLog.log.info(TAG, String.format("%x:%s", ai.type, ai.value));
            }
            infos.add(new InfoItem(13,
                    appKey));

            try {
                byte[] pack = new Packet(1, infos).toBytes();
                int count = channel.write(ByteBuffer.wrap(pack));
                if (count != pack.length) {
                    return new SDKError(
                            SDKError.Category.Network, WRITE_ERROR, new RuntimeException("short write for start:" + count));
                }
            } catch (Exception e) {
                return new SDKError(SDKError.Category.Network, WRITE_ERROR, e);
            }
            // Example: a 25-character reference text gives (25+9)/10 = 3 groups, so 1500 ms. That
            // exceeds 1000 and becomes the start timeout, and the stop timeout becomes 3000 ms
            // unless an override is set.
            int computedStartTimeout =
                    (((refText.length() + 9) / 10) * BASE_TIMEOUT_MS);
            if (computedStartTimeout > startTimeoutMs) {
                startTimeoutMs = computedStartTimeout;
            }
            if (timeoutOverride != 0) {
                stopTimeoutMs = timeoutOverride;
            } else {
                stopTimeoutMs = (((refText.length() + 9) / 10) * DEFAULT_STOP_TIMEOUT_MS);
            }
            return null;
        }

        /**
         * Returns true only once all voice and the whole stop packet have been written. Until the
         * voice is fully flushed, each call retries the flush and returns false. After release,
         * the stop packet is built in readBuffer, and calls keep writing the rest of it across
         * retries.
         */
        boolean sendStopRequest() throws SDKErrorException {
            if (!voiceFlushed) {
                SDKError voiceError = sendVoiceData();
                if (voiceError != null) {
                    throw new SDKErrorException(voiceError);
                }
                if (!sending) {
                    return false;
                }
                release();
                voiceFlushed = true;
            }
            if (sending) {
                return true;
            }
            try {
                if (readBuffer == null) {
                    // The packet type depends on highQuality, which follows the async-result
                    // setting.
                    int msgType = highQuality ? 224 : 16;
                    readBuffer = ByteBuffer.wrap(
                            new Packet(msgType, new HashSet<InfoItem>()).toBytes()
                    );
                }
                int count = channel.write(readBuffer);
                // On a short write sending stays false. The buffer keeps its position, so the next
                // call writes only the rest of the packet.
                if (readBuffer.position() != readBuffer.limit()) {
                    SdkLog.log.warn(TAG, "short wrote for stop:"
                            + count);
                    sending = false;
                } else {
                    sending = true;
                }
            } catch (Exception e) {
                throw new SDKErrorException(new SDKError(SDKError.Category.Network, STOP_WRITE_ERROR, e));
            }
            return sending;
        }
    }
}
