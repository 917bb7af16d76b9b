/*
 * Runs one offline speech evaluation on a handler thread and reports its outcome to the
 * Arbitrator. An EasyFlow state machine over an OfflineSession context starts in running, which
 * starts OfflineThread recognition and a 200 ms tick that checks for errors and forwards newly
 * recorded opus frames. The external eGetResult event moves it to waittingResult, which cancels
 * the tick, sends the last frames, stops recognition and polls for the result every 50 ms.
 * Entering stopped sets the shared stopped flag and hands the error or result to the Arbitrator.
 * After that, and after quit, queued messages and external events are ignored.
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

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;
import com.altemex.edu.oraleval.sdk.sep15.SDKError;
import com.altemex.edu.oraleval.sdk.sep15.api.MessageHandler;
import com.altemex.edu.oraleval.sdk.sep15.api.OralEvalEngine;
import com.altemex.edu.oraleval.sdk.sep15.api.OralEvalListener;
import com.altemex.edu.oraleval.sdk.sep15.thread.OfflineThread;
import com.altemex.edu.oraleval.sdk.sep15.utils.ResultMapper;
import com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog;
import com.altemex.edu.oraleval.sdk.sep15.utils.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OfflineEval implements OralEvalListener<OfflineEval.ExternalEvents> {
    static final String TAG = "OfflineEngine";
    /**
     * Message codes for the handler: MSG_RUNNING_TICK reschedules itself every 200 ms while in
     * running, and MSG_POLL_RESULT reschedules itself every POLL_DELAY_MS while in waittingResult.
     */
    final static int MSG_POLL_RESULT = 5;
    final static int MSG_RUNNING_TICK = 6;
    /**
     * Set by the constructor, so it refers to the most recently built instance.
     */
    public static OfflineEval instance;
    static final int DEFAULT_TIMEOUT = 1000;
    static final int POLL_DELAY_MS = 50;
    Handler handler;
    /**
     * Set by quit and on entering stopped. Neither removes pending handler messages, so onEvent
     * and handleMessage check this flag to drop anything that arrives afterwards.
     */
    boolean stopped = false;

    public enum Events implements EventEnum {
        error, getResult, gotResult;
    }


    public enum States implements StateEnum {
        running, waittingResult, stopped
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
            // Leaves running for waittingResult; no other state in the flow defines a getResult
            // transition.
            session.safeTrigger(Events.getResult);
        } else {
            SdkLog.logger.warn(TAG, "unhandled event:" + event);
        }
    }

    OfflineSession session;
    EasyFlow<OfflineSession> stateMachine;

    /**
     * State machine context shared by the handler callbacks and the state entry handlers: it owns
     * the OfflineThread, the index of the next unsent opus frame, the poll budget and the final
     * error or result.
     */
    static class OfflineSession extends StatefulContext {

        /**
         * Poll budget for waittingResult: 20000 polls spaced POLL_DELAY_MS (50 ms) apart is at
         * least 1000 s of waiting before the TIMEOUT error.
         */
        int remainingPolls = 1000 * 20;
        IOralEvalSDK.OfflineSDKError error;
        String result;
        OfflineThread connection;
        private int collectedCount;

        @SuppressWarnings("unchecked")
        boolean handleResponse() {
            Map<String, Object> map = connection.getResults();
            if (map.containsKey("error")) {
                setError((IOralEvalSDK.OfflineSDKError) map.get("error"));
                return true;
            } else if (map.containsKey("result")) {
                setResult((String) map.get("result"));
            }
            return false;
        }

        public IOralEvalSDK.OfflineSDKError getError() {
            return error;
        }

        String getResult() {
            return result;
        }

        void releaseConnection() {
            if (connection != null) {
                connection.release();
            }
            connection = null;
        }

        /**
         * collectedCount is the index of the next frame not yet sent. Each call takes every frame
         * from there up to the current count and sends them as one batch. For example, with 12
         * frames stored and collectedCount 8, frames 8 to 11 are sent and collectedCount becomes
         * 12.
         */
        void collectAudio() {
            try {
                // A count below the cursor sends a null batch and leaves the cursor where it is.
                if ((Store.instance.opusFrames.count() - collectedCount) < 0) {
                    connection.sendVoice(null);
                    SdkLog.logger.error(TAG, "some unknown problem: opus is empty");
                    return;
                }
                ArrayList<byte[]> opus = new ArrayList<>(Store.instance.opusFrames.count() - collectedCount);
                // The count is re-read on each pass, so frames added during the loop are included;
                // the list capacity is only a starting size.
                for (; collectedCount < Store.instance.opusFrames.count(); collectedCount++) {
                    opus.add(Store.instance.opusFrames.take(collectedCount, Store.Consumer.offline));
                }
                connection.sendVoice(opus);
            } catch (Exception e) {
                // On any failure while reading frames, a null batch is still sent before the
                // exception is logged.
                connection.sendVoice(null);
                SdkLog.logger.exception(TAG, "some unknown problem:", e);
            }
        }

        public void setError(IOralEvalSDK.OfflineSDKError error) {
            this.error = error;
        }

        void setResult(String result) {
            this.result = result;
        }

        /**
         * Creates a new OfflineThread per session, using the configured mode and reference text.
         */
        void startSession(OralEvalEngine engine) {
            connection = new OfflineThread();
            connection.startRecognition(engine.getConfig().getMode(), engine.getConfig().getOralText());
        }

        void finishSession() {
            connection.stopRecognition();
        }

    }


    public OfflineEval(final OralEvalEngine engine) {
        Log.i(TAG, "new " + getClass().getSimpleName() + "@ t" + Thread.currentThread().getId());
        OfflineEval.instance = this;
        handler = engine.createHandler(getClass().getSimpleName(), new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (stopped) {
                    SdkLog.logger.warn(TAG, "received message " + msg.what + " after handler stopped");
                    return;
                }
                switch (msg.what) {
                    case MSG_RUNNING_TICK:
                        // Any error ends the session from running. Otherwise new audio is
                        // forwarded and the next tick is scheduled, which keeps the loop going
                        // until the state changes or stopped is set.
                        if (session.handleResponse()) {
                            session.safeTrigger(Events.error);
                        } else {
                            session.collectAudio();
                            handler.sendEmptyMessageDelayed(MSG_RUNNING_TICK, 200);
                        }
                        break;
                    case MSG_POLL_RESULT:
                        // Order matters: an error takes precedence over a result that arrived in
                        // the same poll, and only then is the poll budget spent.
                        if (session.handleResponse()) {
                            session.safeTrigger(Events.error);
                            return;
                        }
                        if (!TextUtils.isEmpty(session.getResult())) {
                            session.safeTrigger(Events.gotResult);
                            return;
                        }
                        if (session.remainingPolls > 0) {
                            session.remainingPolls--;
                            handler.sendEmptyMessageDelayed(MSG_POLL_RESULT, POLL_DELAY_MS);
                        } else {
                            // Budget exhausted with neither error nor result: the stored TIMEOUT
                            // error makes the stopped state report an error.
                            session.setError(IOralEvalSDK.OfflineSDKError.TIMEOUT);
                            session.safeTrigger(Events.error);
                        }
                        break;
                    default:
                        SdkLog.logger.error(TAG, "unknown msg " + msg.what);
                        break;
                }
            }
        });
        // The session must exist before stateMachine.start, because entering running uses it and
        // schedules the first tick.
        session = new OfflineSession();

        // running -> waittingResult -> stopped; an error stops from either state
        stateMachine = FlowBuilder.from(States.running).transit(
                FlowBuilder.on(Events.error).finish(States.stopped),
                FlowBuilder.on(Events.getResult).to(States.waittingResult).transit(
                        FlowBuilder.on(Events.error).finish(States.stopped),
                        FlowBuilder.on(Events.gotResult).finish(States.stopped)));
        stateMachine.whenEnter(States.running, new ContextHandler<OfflineSession>() {
            @Override
            public void call(OfflineSession session) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.running.toString());
                session.startSession(engine);
                // Starts the tick loop that MSG_RUNNING_TICK keeps rescheduling.
                handler.sendEmptyMessageDelayed(MSG_RUNNING_TICK, 200);
            }
        });
        stateMachine.whenEnter(States.waittingResult, new ContextHandler<OfflineSession>() {
            @Override
            public void call(OfflineSession session) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.waittingResult.toString());
                // Cancels the pending tick so no frame batch is sent after finishSession. The
                // final collectAudio then sends whatever arrived since the last tick, before
                // recognition is stopped.
                handler.removeMessages(MSG_RUNNING_TICK);
                session.collectAudio();
                session.finishSession();
                handler.sendEmptyMessageDelayed(MSG_POLL_RESULT, POLL_DELAY_MS);
            }
        });
        stateMachine.whenEnter(States.stopped, new ContextHandler<OfflineSession>() {
            @Override
            public void call(OfflineSession session) throws Exception {
                SdkLog.logger.debug(TAG, "SM>>" + States.stopped.toString());
                stopped = true;
                // An error wins over a result. A session with neither, such as one stopped without
                // any stored outcome, is reported as a Network SDKError with code -1.
                if (session.getError() != null) {
                    SdkLog.logger.error(TAG, "error:" + session.getError());
                    Arbitrator.instance.onEvent(Arbitrator.ExternalEvents.exOfflineError,
                            ResultMapper.toMap(session.getError(), "error"));
                    return;
                } else if (session.getResult() == null) {
                    SdkLog.logger.error(TAG, "nor error neither result");
                    Arbitrator.instance.onEvent(Arbitrator.ExternalEvents.exOfflineError,
                            ResultMapper.toMap(new SDKError(SDKError.Category.Network, -1, new RuntimeException("nor error neither result")), "error"));
                    return;
                }
                SdkLog.logger.info(TAG, "result:" + session.getResult());
                HashMap<String, Object> res = ResultMapper.toMap(session.getResult(), "result");
                Arbitrator.instance.onEvent(Arbitrator.ExternalEvents.exOfflineResult, res);
            }
        });
        stateMachine.start(session);
    }


    @Override
    public void quit() {
        // Also releases the OfflineThread; releaseConnection nulls the field, so repeated calls do
        // nothing more.
        stopped = true;
        session.releaseConnection();
    }


}
