/*
 * Runs one online evaluation over HTTP on a handler thread and reports the outcome to the
 * Arbitrator. An EasyFlow state machine over an OnlineSession context moves through connecting,
 * sendingVoice, gettingResult and stopped. connecting builds an EvalRequest and HttpThread, then
 * checks isConnected every 100 ms until the configured connect timeout. sendingVoice uploads newly
 * stored frames every 350 ms until the eGetResult event has set resultReady. gettingResult uploads
 * the remaining frames, sends the request and polls every 200 ms until a result, an error or the
 * text-based timeout. Entering stopped reports the error, or the result with its url.
 */
package com.altemex.edu.oraleval.sdk.sep15.handlers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import au.com.ds.ef.StatefulContext;
import au.com.ds.ef.EasyFlow;
import au.com.ds.ef.EventEnum;
import au.com.ds.ef.FlowBuilder;
import au.com.ds.ef.StateEnum;
import au.com.ds.ef.call.ContextHandler;

import com.altemex.edu.oraleval.sdk.sep15.SDKError;
import com.altemex.edu.oraleval.sdk.sep15.api.MessageHandler;
import com.altemex.edu.oraleval.sdk.sep15.api.OralEvalEngine;
import com.altemex.edu.oraleval.sdk.sep15.api.OralEvalListener;
import com.altemex.edu.oraleval.sdk.sep15.privprotocol.Response;
import com.altemex.edu.oraleval.sdk.sep15.thread.HttpThread;
import com.altemex.edu.oraleval.sdk.sep15.utils.OralEvalEnum;
import com.altemex.edu.oraleval.sdk.sep15.utils.ResultMapper;
import com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog;
import com.altemex.edu.oraleval.sdk.sep15.utils.SDKErrorException;
import com.altemex.edu.oraleval.sdk.sep15.utils.Store;
import com.altemex.edu.oraleval.sdk.sep15.utils.request.EvalRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class OnlineHTTP implements OralEvalListener<OnlineHTTP.ExternalEvents> {
    static final String TAG = "OnlineHttp";
    /**
     * Codes placed in SDKError. ERROR_CONNECT covers request-building and connect failures.
     * ERROR_TIMEOUT covers poll timeouts, non-success HTTP codes and handler exceptions without a
     * stored error. ERROR_STORE covers frame-read failures during upload.
     */
    public final static int ERROR_CONNECT = -7;
    public final static int ERROR_TIMEOUT = -8;
    public final static int ERROR_STORE = -9;
    static final int MSG_GET_RESULT = 1;
    static final int MSG_CONNECT_CHECK = 3;
    static final int MSG_POLL_RESULT = 5;
    static final int MSG_SEND_CHECK = 6;
    public static OnlineHTTP instance;
    /**
     * Delays between the self-rescheduling checks: connect checks, result polls and upload rounds.
     */
    static final int CONNECT_POLL_MS = 100;
    static final int POLL_INTERVAL_MS = 200;  //收到结果的轮询
    static final int SEND_POLL_MS = 350;
    static final int DEFAULT_TIMEOUT_MS = 1000;
    private String host;
    boolean stopped = false;
    Handler handler;
    /**
     * Counts of rescheduled checks. Multiplied by their interval, they give the elapsed time that
     * is compared with the timeouts.
     */
    int connectAttempts = 0;
    int resultAttempts = 0;
    OnlineSession context;
    private int pendingCount;
    EasyFlow<OnlineSession> stateMachine;

    public enum States implements StateEnum {
        connecting, sendingVoice, gettingResult, stopped
    }

    public enum Events implements EventEnum {
        connectFailed, connectOK, sendVoiceFailed, getResult, gotResult, getResultFailed
    }

    public enum ExternalEvents {
        eGetResult
    }

    @Override
    public void onEvent(ExternalEvents event, HashMap<String, Object> params) {
        if (stopped) {
            return;
        }
        SdkLog.logger.info(TAG, "to handle external event:" + event);
        if (ExternalEvents.eGetResult.equals(event)) {
            context.setResultReady(true);
            context.safeTrigger(Events.getResult);
        } else {
            SdkLog.logger.warn(TAG, "unhandled event:" + event);
        }
    }

    /**
     * State machine context that holds the HttpThread, the frame cursor, the result-poll timeout
     * and the final error, result and url.
     */
    static class OnlineSession extends StatefulContext {
        static Pattern IP_PATTERN = Pattern.compile("([0-9.]+){4}");
        SDKError error;
        private String result;

        HttpThread connection;
        /**
         * Limit in ms for the result polling in gettingResult, derived from the text length in
         * startConnection.
         */
        int timeoutMs;
        /**
         * Index of the next frame in Store.instance.onlineFrames not yet uploaded.
         */
        int collectedCount;
        private boolean resultReady;

        private String url;

        OnlineSession() {
            super("cOnlineHttp");
        }

        /**
         * Shuts the thread down and nulls it, so a second call does nothing.
         */
        public void closeConnection() {
            if (connection != null) {
                connection.shutdown();
                connection = null;
            }
        }

        public SDKError getError() {
            return error;
        }

        String getResult() {
            return result;
        }

        public String getUrl() {
            return url;
        }

        @SuppressWarnings("unchecked")
        public SDKError getException() {
            Map<String, Object> map = connection.getResults();
            return (SDKError) map.get("exception");
        }

        boolean checkConnected() throws IOException {
            return connection.isConnected();
        }

        public boolean isResultReady() {
            return resultReady;
        }

        /**
         * Strictly greater: with timeoutMs 3000, 3000 ms spent is not yet a timeout.
         */
        boolean isTimedOut(int timeSpent) {
            return timeSpent > timeoutMs;
        }

        public void setResultReady(boolean resultReady) {
            this.resultReady = resultReady;
        }

        public void setError(SDKError error) {
            this.error = error;
        }

        void setResult(String result) {
            this.result = result;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns null on success and an ERROR_CONNECT SDKError instead of throwing, so the
         * connecting entry handler can trigger connectFailed.
         */
        SDKError startConnection(String host, String deviceInfo, String deviceId, String userId, String sn,
                                 String domain, String text, String ip, String user,
                                 int timeout, OralEvalEnum oet) {
            // about one second per ten characters of text, at least two seconds
            timeoutMs = (text.length() + 9) / 10 * 1000;
            // Example: 25 characters give (25 + 9) / 10 = 3, so 3000 ms. 5 characters give 1000
            // ms, which is raised to 2000.
            if (timeoutMs < 2000) {
                timeoutMs = 2000;
            }
            int defaultTimeout = timeoutMs + DEFAULT_TIMEOUT_MS;
            // A server timeout of 0 means none is configured, so timeoutMs plus DEFAULT_TIMEOUT_MS
            // is used, for example 3000 + 1000 = 4000 ms.
            if (timeout == 0) {
                timeout = defaultTimeout;
            }
            SdkLog.logger.debug(TAG, "SM>>INFO : host-> " + host);
            try {
                // The user id is used when present and the device id otherwise. The same timeout
                // value fills both timeout parameters of the request.
                EvalRequest request = EvalRequest.create(timeout,
                        timeout, TextUtils.isEmpty(userId) ? deviceId : userId, domain, text, ip, sn, user, oet);
                connection = new HttpThread(host);
                connection.setConnection(request);
                return null;
            } catch (Exception e) {
                return new SDKError(SDKError.Category.Network, ERROR_CONNECT, e);
            }
        }

        /**
         * Sends every frame from collectedCount up to the current size as one batch and advances
         * the cursor. For example, with 7 frames stored and cursor 4, frames 4 to 6 are sent and
         * the cursor becomes 7. Failures are returned as ERROR_STORE instead of thrown.
         */
        SDKError uploadAudio() {
            try {
                List<byte[]> frames = new ArrayList<>(Store.instance.onlineFrames.size() - collectedCount);
                while (collectedCount < Store.instance.onlineFrames.size()) {
                    frames.add(Store.instance.onlineFrames.get(collectedCount, Store.Consumer.onlineHttp));
                    collectedCount++;
                }
                connection.sendVoice(frames);
                return null;
            } catch (Exception e) {
                return new SDKError(SDKError.Category.Network, ERROR_STORE, e);
            }
        }

        void finishUpload() throws SDKErrorException {
            connection.sendRequest();
        }
        @SuppressWarnings("unchecked")
        public boolean handleResponse() {
            Map<String, Object> map = connection.getResults();
            SDKError exception = (SDKError) map.get("exception");
            String errorInfo = (String) map.get("error");
            String result = (String) map.get("result");
            String url = (String) map.get("url");
            Object Res_code = map.get("code");
            // A missing code counts as 0 and is treated the same as 200.
            int res_code = (null == Res_code ? 0 :
                    (int) Res_code);
            if (exception != null) {
                setError(exception);
                return true;
            } else if (200 == res_code || res_code == 0) {
                // A success code with an empty result means the answer is not ready yet.
                if (!TextUtils.isEmpty(result)) {
                    setResult(result);
                    setUrl(Response.extractUrl(url));
                    return true;
                } else {
                    return false;
                }
            } else if (res_code == 501) {
                // Code 501 is mapped to the Unknown_word category. Every other code, such as 404,
                // becomes a Network error. Both use ERROR_TIMEOUT, and the message carries the
                // code and the server's error text.
                setError(new SDKError(SDKError.Category.Unknown_word, ERROR_TIMEOUT, new RuntimeException("http code:" + res_code + " message:" + errorInfo)));
                return true;
            } else {
                setError(new SDKError(SDKError.Category.Network, ERROR_TIMEOUT, new RuntimeException("http code:" + res_code + " message:" + errorInfo)));
                return true;
            }
        }

    }

    public OnlineHTTP(final OralEvalEngine engine, final String host) {
        Log.i(TAG, "new " + getClass().getSimpleName() + "@ t" + Thread.currentThread().getId());
        SdkLog.logger.info(TAG, "host : " + host);
        OnlineHTTP.instance = this;
        handler = engine.createHandler(getClass().getSimpleName(), new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Both quit and the stopped state set this flag without removing queued messages,
                // so late messages are dropped here.
                if (stopped) {
                    SdkLog.logger.warn(TAG, "received message " + msg.what + " after handler stopped");
                    return;
                }
                // Exceptions from any step are logged and reported as an error. No retry is
                // scheduled from here, so the polling chain ends.
                try {
                    switch (msg.what) {
                        case MSG_GET_RESULT:
                            context.trigger(Events.getResult);
                            break;
                        case MSG_CONNECT_CHECK:
                            boolean connected;
                            // A throwing connection check counts as a failed connect, with no
                            // retry.
                            try {
                                connected = context.checkConnected();
                            } catch (Exception e) {
                                context.setError(new SDKError(SDKError.Category.Network, ERROR_CONNECT, e));
                                context.trigger(Events.connectFailed);
                                return;
                            }
                            if (connected) {
                                context.trigger(Events.connectOK);
                            } else {
                                // Retries while elapsed checks stay below the connect timeout. For
                                // example, with 3000 ms, checks continue until connectAttempts
                                // reaches 30, where 30 × 100 is not below 3000, so connectFailed
                                // fires about 3.1 s after connecting is entered.
                                if (connectAttempts * CONNECT_POLL_MS < engine.getConfig().getConnectTimeout()) {
                                    connectAttempts++;
                                    handler.sendEmptyMessageDelayed(MSG_CONNECT_CHECK, CONNECT_POLL_MS);
                                } else {
                                    context.setError(new SDKError(SDKError.Category.Network, ERROR_CONNECT, new RuntimeException("connect timeout " + connectAttempts * CONNECT_POLL_MS)));
                                    context.trigger(Events.connectFailed);
                                }
                            }
                            break;
                        case MSG_POLL_RESULT:
                            // A true return means either a result or an error is stored. Both go
                            // through gotResult, and the stopped state tells them apart.
                            if (context.handleResponse()) {
                                context.trigger(Events.gotResult);
                            } else {
                                // Example with timeoutMs 3000: resultAttempts 15 gives 3000 ms,
                                // which is not over, so polling goes on. At 16, 3200 ms fails with
                                // getResultFailed.
                                if (context.isTimedOut(resultAttempts * POLL_INTERVAL_MS)) {
                                    context.setError(new SDKError(SDKError.Category.Network, ERROR_TIMEOUT, new RuntimeException("stop timeout in " + resultAttempts * POLL_INTERVAL_MS)));
                                    context.trigger(Events.getResultFailed);
                                } else {
                                    resultAttempts++;
                                    handler.sendEmptyMessageDelayed(MSG_POLL_RESULT, POLL_INTERVAL_MS);
                                }
                            }
                            break;
                        case MSG_SEND_CHECK:
                            // Each round first checks for a connection exception, then uploads new
                            // frames, then either moves on once the result has been requested or
                            // schedules the next round.
                            SDKError exception = context.getException();
                            if (exception != null) {
                                context.setError(exception);
                                context.trigger(Events.sendVoiceFailed);
                            } else {
                                SDKError uploadError = context.uploadAudio();
                                if (uploadError != null) {
                                    context.setError(uploadError);
                                    context.trigger(Events.sendVoiceFailed);
                                } else if (context.isResultReady()) {
                                    context.trigger(Events.getResult);
                                } else {
                                    handler.sendEmptyMessageDelayed(MSG_SEND_CHECK, SEND_POLL_MS);
                                }
                            }
                            break;
                        default:
                            SdkLog.logger.error(TAG, "unknown msg " + msg.what);
                            break;
                    }
                } catch (Exception e) {
                    SdkLog.logger.exception(TAG, "process message " + msg.what, e);
                    // The stopped guard keeps this from reporting twice or after the stopped
                    // state. A stored session error is preferred over the caught exception.
                    if (!stopped) {
                        stopped = true;
                        SDKError error = context.getError() != null ? context.getError()
                                : new SDKError(SDKError.Category.Network, ERROR_TIMEOUT, e);
                        Arbitrator.instance.onEvent(Arbitrator.ExternalEvents.exOnlineHttpError,
                                ResultMapper.toMap(error, "error"));
                    }
                }
            }
        });
        // If the context cannot be built, a Device error with code -1003 is reported and no state
        // machine is created.
        try {
            context = new OnlineSession();
        } catch (Exception e) {
            SDKError e_ac = new SDKError(SDKError.Category.Device, -1003, e);
            Arbitrator.instance.onEvent(Arbitrator.ExternalEvents.exOnlineHttpError,
                    ResultMapper.toMap(e_ac, "error"));
            return;
        }
        stateMachine = FlowBuilder.from(States.connecting).transit(
                FlowBuilder.on(Events.connectOK).to(States.sendingVoice).transit(
                        FlowBuilder.on(Events.getResult).to(States.gettingResult).transit(
                                FlowBuilder.on(Events.gotResult).finish(States.stopped),
                                FlowBuilder.on(Events.getResultFailed).finish(States.stopped)
                        ),
                        FlowBuilder.on(Events.sendVoiceFailed).finish(States.stopped)
                ),
                FlowBuilder.on(Events.connectFailed).finish(States.stopped)
        );
        stateMachine.whenEnter(States.connecting, new ContextHandler<OnlineSession>() {
            @Override
            public void call(OnlineSession session) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.connecting.toString());
                // A fresh random UUID is passed as the sn argument on each connection attempt.
                SDKError error = session.startConnection(host, engine.getDeviceInfo(),
                        engine.getDeviceID(), engine.getConfig().getUserId(), UUID.randomUUID().toString(),
                        engine.getDomain(), engine.getConfig().getOralText(), engine.getConfig().getMode(), engine.getConfig().getUser()
                        ,engine.getConfig().getServerTimeout(), engine.getConfig().getEvalType());
                if (error != null) {
                    session.setError(error);
                    session.trigger(Events.connectFailed);
                } else {
                    // A null return only means the request was built. Reaching the connected state
                    // is checked asynchronously from here on.
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_CHECK, CONNECT_POLL_MS);
                }
            }
        });
        stateMachine.whenEnter(States.sendingVoice, new ContextHandler<OnlineSession>() {
            @Override
            public void call(OnlineSession session) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.sendingVoice.toString());
                handler.sendEmptyMessageDelayed(MSG_SEND_CHECK, SEND_POLL_MS);
            }
        });
        stateMachine.whenEnter(States.gettingResult, new ContextHandler<OnlineSession>() {
            @Override
            public void call(OnlineSession session) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.gettingResult.toString());
                // Stops the upload loop before the final upload, so no frames are sent after
                // finishUpload. A failed final upload skips the request and ends the session with
                // getResultFailed.
                handler.removeMessages(MSG_SEND_CHECK);
                SDKError uploadError = session.uploadAudio();
                if (uploadError != null) {
                    session.setError(uploadError);
                    session.trigger(Events.getResultFailed);
                    return;
                }
                // Sends the request over the connection, and only then does result polling start.
                session.finishUpload();
                handler.sendEmptyMessageDelayed(MSG_POLL_RESULT, POLL_INTERVAL_MS);
            }
        });
        stateMachine.whenEnter(States.stopped, new ContextHandler<OnlineSession>() {
            @Override
            public void call(OnlineSession session) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.stopped.toString());
                // An error wins over a result. Stopping with neither is reported as a Network
                // ERROR_TIMEOUT error.
                stopped = true;
                if (session.getError() != null) {
                    SdkLog.logger.exception(TAG, "error:" + session.getError(), session.getError().exception);
                    Arbitrator.instance.onEvent(Arbitrator.ExternalEvents.exOnlineHttpError,
                            ResultMapper.toMap(session.getError(), "error"));
                    return;
                } else if (session.getResult() == null) {
                    SdkLog.logger.error(TAG, "nor error neither result");
                    Arbitrator.instance.onEvent(Arbitrator.ExternalEvents.exOnlineHttpError,
                            ResultMapper.toMap(new SDKError(SDKError.Category.Network, ERROR_TIMEOUT, new RuntimeException("nor error neither result")), "error"));
                    return;
                }
                SdkLog.logger.info(TAG, "result:" + session.getResult());
                HashMap<String, Object> res = ResultMapper.toMap(session.getResult(), "result");
                // url is added only on the result path.
                res.put("url", session.getUrl());
                Arbitrator.instance.onEvent(Arbitrator.ExternalEvents.exOnlineHttpResult, res);
            }
        });
        stateMachine.start(context);
    }

    @Override
    public void quit() {
        // Stops handling of later messages and events and shuts down the HTTP connection.
        stopped = true;
        context.closeConnection();
    }

}
