/*
 * Drives the oralEdu offline evaluation engine on a dedicated looper thread. Start, voice, stop
 * and quit requests are posted as messages and handled in order. Start begins an evaluation with
 * mode, text and OralEvalConfig.offlineParam. Voice messages feed PCM chunks to recognize. Stop
 * ends the run and stores the engine result. Each engine return code passes through
 * checkErrorCode, which stores any value other than NOERROR under "error" in the shared results
 * map and sets the worker back to idle. The idle flag keeps a second start from running while an
 * evaluation is active.
 */
package com.altemex.edu.oraleval.sdk.sep15.thread;

import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import cn.yunzhisheng.oralEdu;

import com.altemex.edu.oraleval.sdk.sep15.IOralEvalSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OfflineThread extends MessageWorker {
    public static final String THREAD_NAME = "Offline-Thread";
    static final int MSG_START = 1;
    static final int MSG_STOP = 2;
    static final int MSG_VOICE = 3;
    static final int MSG_QUIT = 4;
    public static final String KEY_RESULT = "result";
    public static final String KEY_ERROR = "error";
    /**
     * Shared with caller threads through getResults; the "error" and "result" entries are what
     * callers read.
     */
    ConcurrentHashMap<String, Object> results = new ConcurrentHashMap(3);
    private HandlerThread workThread;
    private boolean idle;

    public OfflineThread() {
        super(new LooperThread("offline"));
        this.idle = true;
        this.workThread = this.getHandlerThread();
    }

    public Map<String, Object> getResults() {
        return this.results;
    }

    /**
     * Because quit is queued and then joined, the caller blocks until every earlier message and
     * the engine stop have run. If the join is interrupted, the method returns and workThread
     * stays set.
     */
    public void release() {
        this.sendEmptyMessage(4);

        try {
            this.workThread.join();
        } catch (Exception e) {
            return;
        }

        this.workThread = null;
    }

    /**
     * Mode and text are packed into a map that case 1 unpacks under the same keys.
     */
    public void start(String mode, String text) {
        HashMap map = new HashMap();
        map.put("mode", mode);
        map.put("text", text);
        this.obtainMessage(1, map).sendToTarget();
    }

    public void sendVoice(List<byte[]> pcms) {
        this.obtainMessage(3, pcms).sendToTarget();
    }

    public void stop() {
        this.sendEmptyMessage(2);
    }

    @Override
    public void handleMessage(Message msg) {
        Map map;
        List pcms;
        com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.info("Offline-Thread", "to handle " + msg.what);
        switch (msg.what) {
            case 1:
                // A start that arrives while a run is active is dropped.
                if (!this.idle) {
                    return;
                }

                map = (Map) msg.obj;
                String mode = (String) map.get("mode");
                String text = (String) map.get("text");
                int startError = oralEdu.start(mode, text, com.altemex.edu.oraleval.sdk.sep15.OralEvalConfig.offlineParam);
                this.checkErrorCode(startError);
                // Only a start whose code maps to no error, with no error already stored, marks
                // the worker busy.
                if (!this.hasError()) {
                    this.idle = false;
                }
                break;
            case 2:
                // Once an error is stored, stop neither stops the engine nor fetches a result.
                if (this.hasError()) {
                    return;
                }

                int stopError = oralEdu.stop();
                // idle is reset before the code is checked, so the worker can accept a new start
                // even if stop failed.
                this.idle = true;
                this.checkErrorCode(stopError);
                if (!this.hasError()) {
                    this.results.put("result", oralEdu.getResult());
                }
                break;
            case 3:
                pcms = (List) msg.obj;
                try {
                    // A null list is reported by passing -4 through the same error mapping.
                    if (pcms == null) {
                        this.checkErrorCode(-4);
                    } else {
                        Iterator iterator = pcms.iterator();

                        while (iterator.hasNext()) {
                            byte[] pcm = (byte[]) iterator.next();
                            int r = oralEdu.recognize(pcm, pcm.length);
                            Log.i("Offline-Thread", "Store.THIS.pcm.packCount():r:" + r);
                            this.checkErrorCode(r);
                            // Breaks after the chunk whose check finds an error stored, so the
                            // remaining chunks in the list are skipped.
                            if (this.hasError()) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.error("Offline-Thread", "MSG_SEND_VOICE:", e);
                }
                break;
            // The engine is stopped only if a run is active, and then the looper quits, which lets
            // release's join return.
            case 4:
                this.stopEngine();
                this.workThread.quit();
                break;
            default:
                com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.warn("Offline-Thread", "unhandled message:" + msg.what);
        }

    }

    private boolean hasError() {
        return this.results.containsKey("error");
    }

    private void stopEngine() {
        // Skips calling stop when no run was started or the last one already ended.
        if (!this.idle) {
            oralEdu.stop();
        }

    }

    /**
     * Maps the raw int through oralEdu.toOfflineError. A non-NOERROR value replaces any earlier
     * stored error and ends the run by setting idle.
     */
    private void checkErrorCode(int offlineError) {
        IOralEvalSDK.OfflineSDKError error = oralEdu.toOfflineError(offlineError);
        if (error != IOralEvalSDK.OfflineSDKError.NOERROR) {
            com.altemex.edu.oraleval.sdk.sep15.utils.SdkLog.instance.error("Offline-Thread", "offline error :" + error);
            this.results.put("error", error);
            this.idle = true;
        }

    }
}
