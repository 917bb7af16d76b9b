/*
 * Runs one network evaluation request on its own looper thread. Callers post message codes for
 * connect, request, send voice and quit, and handleMessage processes them in posting order on that
 * thread. Connect opens the EvalRequest to the url and attaches a fresh VoiceBuffer as its voice
 * source. Voice chunks are written into that buffer. Request finishes the buffer and the upload,
 * sends the request, reads the response, and copies its url, status code, error and result into
 * the shared results map. Failures are not thrown: each is stored under "exception" as a network
 * SDKError with code -7, -9 or -8, so callers inspect getResults or isConnected.
 */
package com.altemex.edu.oraleval.sdk.sep15.thread;

import android.os.HandlerThread;
import android.os.Message;

import com.altemex.edu.oraleval.sdk.sep15.SDKError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpThread extends MessageWorker {
    public static final String THREAD_NAME = "HTTP-Thread";
    /**
     * handleMessage switches on the literal values 1 to 4 and the senders pass literals too, so
     * these constants, the senders and the cases must stay in step.
     */
    static final int MSG_CONNECT = 1;
    static final int MSG_REQUEST = 2;
    static final int MSG_SEND_VOICE = 3;
    static final int MSG_QUIT = 4;
    public static final String KEY_CODE = "code";
    public static final String KEY_RESULT = "result";
    public static final String KEY_IS_CONNECTED = "isconnected";
    public static final String KEY_ERROR = "error";
    public static final String KEY_EXCEPTION = "exception";
    public static final String KEY_URL = "url";
    /**
     * Written on the worker thread and read from caller threads through getResults and
     * isConnected. ConcurrentHashMap rejects null values, which is why every response value is
     * null-checked before it is put.
     */
    ConcurrentHashMap<String, Object> results = new ConcurrentHashMap(3);
    private final String url;
    private HandlerThread workThread;
    /**
     * Created only when connect succeeds, so null means no successful connection; the request and
     * send-voice cases both test it.
     */
    com.altemex.edu.oraleval.sdk.sep15.utils.VoiceBuffer voiceBuffer;
    private com.altemex.edu.oraleval.sdk.sep15.utils.net.EvalRequest connection;

    public HttpThread(String url) {
        // LooperThread starts itself and waits for its looper before the constructor returns, so
        // the worker thread is running before the super constructor receives it.
        super(new LooperThread("http"));
        this.url = url;
        this.workThread = this.getHandlerThread();
    }

    /**
     * The field is set on the caller thread and read later on the worker thread when message 1 is
     * handled.
     */
    public void connect(com.altemex.edu.oraleval.sdk.sep15.utils.net.EvalRequest connection) {
        this.connection = connection;
        this.sendEmptyMessage(1);
    }

    /**
     * Reuses the connection stored by the one-argument connect; if none was stored, the connect
     * call fails inside case 1 and is recorded as error -7.
     */
    public void connect() {
        this.sendEmptyMessage(1);
    }

    public void request() {
        this.sendEmptyMessage(2);
    }

    /**
     * The list travels as the message object and is only read when the worker handles it, so its
     * contents at that moment are what gets buffered.
     */
    public void sendVoice(List<byte[]> voices) {
        this.obtainMessage(3, voices).sendToTarget();
    }

    public Map<String, Object> getResults() {
        return this.results;
    }

    public boolean isConnected() {
        // An absent key gives false, so this reads false until a connect message has been handled.
        return Boolean.TRUE.equals(this.results.get("isconnected"));
    }

    /**
     * Quits the looper straight from the caller instead of queueing message 4, so messages that
     * are still pending are not processed.
     */
    public void release() {
        this.workThread.quit();
        this.closeConnection();
    }

    /**
     * Close failures are swallowed, including the NullPointerException raised when no connection
     * was ever set.
     */
    private void closeConnection() {
        try {
            this.connection.close();
        } catch (Exception e) {
        }

    }

    @Override
    public void handleMessage(Message msg) {
        com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.info("HTTP-Thread", "to handle " + msg.what);
        switch (msg.what) {
            // On failure this records -7, marks the thread disconnected, closes the connection and
            // returns; voiceBuffer stays null, so a later request does nothing.
            case 1:
                try {
                    this.connection.connect(this.url);
                    this.results.put("isconnected", Boolean.TRUE);
                    this.voiceBuffer = new com.altemex.edu.oraleval.sdk.sep15.utils.VoiceBuffer();
                    this.connection.setVoiceSource(this.voiceBuffer);
                } catch (Exception e) {
                    this.results.put("exception", new SDKError(SDKError.Category.Network, -7, e));
                    this.results.put("isconnected", Boolean.FALSE);
                    this.closeConnection();
                    return;
                }
                break;
            case 2:
                if (this.voiceBuffer == null) {
                    // The failed connect step has already recorded its error.
                    break;
                }
                // Finishing the buffer first marks the end of the voice stream, and from then on
                // case 3 drops new chunks because isFinished is true.
                this.voiceBuffer.finish();

                // Each stage has its own error code and stops at the first failure: -7 for
                // finishing the upload, -9 for sending or reading, -8 for reading the response
                // map.
                try {
                    this.connection.finishUpload();
                } catch (Exception e) {
                    this.results.put("exception", new SDKError(SDKError.Category.Network, -7, e));
                    return;
                }

                try {
                    this.connection.sendRequest();
                    this.connection.readResponse();
                } catch (Exception e) {
                    this.results.put("exception", new SDKError(SDKError.Category.Network, -9, e));
                    return;
                }

                try {
                    // The response map is keyed by Integer constants from EvalRequest and copied
                    // into the string-keyed results.
                    HashMap response = this.connection.getResponse();
                    Integer key = com.altemex.edu.oraleval.sdk.sep15.utils.net.EvalRequest.KEY_URL;
                    if (response.get(key) != null) {
                        com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.info("HTTP-Thread", "url:" + response.get(key));
                        this.results.put("url", response.get(key));
                    }

                    key = com.altemex.edu.oraleval.sdk.sep15.utils.net.EvalRequest.KEY_STATUS_CODE;
                    if (response.get(key) != null) {
                        com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.info("HTTP-Thread", "http status code:" + response.get(key));
                        this.results.put("code", response.get(key));
                    }

                    key = com.altemex.edu.oraleval.sdk.sep15.utils.net.EvalRequest.KEY_ERROR;
                    if (response.get(key) != null) {
                        com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.info("HTTP-Thread", "error msg:" + response.get(key));
                        this.results.put("error", response.get(key));
                    }

                    key = com.altemex.edu.oraleval.sdk.sep15.utils.net.EvalRequest.KEY_RESULT;
                    if (response.get(key) != null) {
                        com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.info("HTTP-Thread", "result:" + response.get(key));
                        this.results.put("result", response.get(key));
                    }
                } catch (Exception e) {
                    this.results.put("exception", new SDKError(SDKError.Category.Network, -8, e));
                }
                break;
            case 3:
                // Chunks are ignored before a successful connect or after a request has finished
                // the buffer.
                if (this.voiceBuffer != null && !this.voiceBuffer.isFinished()) {
                    List voices = (List) msg.obj;
                    int totalBytes = 0;

                    byte[] voice;
                    // totalBytes grows after each pass by the chunk just written, so chunks of 320
                    // and 640 bytes log 960.
                    for (Iterator iterator = voices.iterator(); iterator.hasNext(); totalBytes += voice.length) {
                        voice = (byte[]) iterator.next();
                        this.voiceBuffer.write(voice, 0, voice.length);
                    }

                    com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.info("HTTP-Thread", "send " + totalBytes + " bytes voices to buffer");
                }
                break;
            // Unlike release, quitting through the queue lets messages posted earlier run first.
            case 4:
                this.closeConnection();
                this.workThread.quit();
                break;
            default:
                com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.warn("HTTP-Thread", "unhandled message:" + msg.what);
        }

    }
}
