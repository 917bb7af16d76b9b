/*
 * Records a live pen session in two encodings and replays received ones. Each record call appends
 * a bit-packed record to bitBuffer and a matching text record to pendingBuffer. After start, a
 * timer task packs bitBuffer into a Base64 frame every 40 ms for dataCallback, and an upload task
 * appends pendingBuffer to a BOS object about once a second. decodeMessage works the other way: it
 * checks a frame header, walks the records, echoes each into pendingBuffer, and either caches it
 * or posts it to the UI thread. The record methods and encodeAndSend share bitBuffer under the
 * object monitor, while bufferLock guards pendingBuffer.
 */
package com.pelbelor.livelib.storage;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Base64;

import com.baidubce.services.bos.model.AppendObjectResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.livelib.callback.PointCallback;
import com.pelbelor.livelib.data.BitBuffer;
import com.pelbelor.livelib.data.LiveGlobalData;
import com.pelbelor.livelib.entity.LiveBezierPointEntity;
import com.pelbelor.livelib.util.LiveLog;
import com.pelbelor.livelib.util.ThreadPoolUtil;
import com.pelbelor.livelib.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.concurrent.Future;

/**
 * 铅笔路迹记录
 */

public class PenTraceRecorder {

    /**
     * ARGB colors behind the 2-bit color codes 0 to 3; encoders compare by intValue, so any color
     * other than the first three entries is written as code 3 and decoded back as the last entry.
     */
    public static final Long[] penColors = {0xff333333L, 0xffff0000L, 0xff1296dbL, 0xff04bb2dL};
    private final int sleepIntervalMs = 40;//每多少毫秒，组装发送一次
    private final int pollIntervalMs = 1000;//每多少毫秒，检查有没有数据
    /**
     * These values double as the 3-bit record type: 0 to 2 decode as pen points, 3 (modePaint) as
     * a page action, and the all-ones type 7 marks the end of a frame.
     */
    private final int modeNone = 0;
    private final int modeNormal = 1;
    private final int modeEraser = 2;
    private final int modePaint = 3;

    /**
     * Frame number of the last decoded frame, compared with the next one to spot gaps; it stays 0
     * until a frame arrives and start does not reset it.
     */
    private volatile int lastFrameIndex;
    /**
     * Bits of the frame being built; when it is empty the next record call writes a header first,
     * and encodeAndSend empties it after each send.
     */
    private volatile BitBuffer bitBuffer = new BitBuffer();

    /**
     * Number of the next outgoing frame, taken in writeHeader and reset to 0 by start.
     */
    private volatile int frameIndex;
    private String bosObjKey;
    /**
     * Append position in the BOS object, advanced from each successful append response;
     * setBosOffset lets a caller choose where the next append goes.
     */
    private long bosOffset;
    /**
     * Written as the 32-bit field after the flag in each frame header; the decoder reads it back
     * as originalDrawTime.
     */
    private long baseTime = LiveGlobalData.getUserInfo().getBaseTime();
    /**
     * True until drawCache finds the cache empty; while true, decoded points go into pointCache
     * instead of being posted to the UI.
     */
    private volatile boolean needCache = true;//需要缓存
    private volatile Vector<LiveBezierPointEntity> pointCache;
    private final Object cacheLock = new Object();//接收线程和UI线程的锁

    private final Object bufferLock = new Object();//上传缓冲区的锁
    /**
     * The callback must also be an Activity, because decoded points are posted through
     * runOnUiThread after casting it.
     */
    private WeakReference<PointCallback> activityRef;
    /**
     * Milliseconds the time axis starts from; start and the text header both read it, so set it
     * before start.
     */
    private int startTime;
    /**
     * Milliseconds since the clock origin set in start, refreshed by the timer loop each cycle;
     * record calls stamp it at 10 ms resolution.
     */
    private int elapsedTime;
    private TimeAxisCallback timeAxisCallback;
    private volatile boolean stopRequested; //线程终止标志
    private volatile boolean timerStopped; //线程终止标志
    private final char recordSeparator = ';';
    private final char fieldSeparator = ',';
    private Future timerTask;//线程池返回值，用以发送终止命令
    private Future uploadTask;//线程池返回值，用以发送终止命令
    private StringBuilder pendingBuffer;//等待上传内容
    private StringBuilder uploadBuffer;//专用上传缓冲区

    public PenTraceRecorder(PointCallback activityRef, String bosObjKey) {
        this.bosObjKey = bosObjKey;
        this.activityRef = new WeakReference<>(activityRef);
    }


    /**
     * Posted by drawCache onto the UI thread for cached page actions.
     */
    private void dispatchAction(LiveBezierPointEntity point) {
        activityRef.get().onPoint(point);
    }

    /**
     * Replays a cached pen point with the sender base time that addToCache stored in lId.
     */
    private void dispatchPoint(LiveBezierPointEntity point) {
        activityRef.get().onPointTimed(point, point.lId);
    }

    /**
     * Each 40 ms cycle refreshes elapsedTime, sends any recorded bits as one frame and reports the
     * time to timeAxisCallback. Errors in a cycle are swallowed, so one bad send does not end
     * recording. The loop ends when stop sets timerStopped or the thread is interrupted; a final
     * encodeAndSend then ships records made after the last cycle.
     */
    private void runTimerLoop(long baseTime) {
        while (!Thread.currentThread().isInterrupted()) {
            if (timerStopped) {
                break;
            }
            // Computed before the sleep, so records made during the next 40 ms carry this time,
            // and the callback reports the same value.
            elapsedTime = (int) (SystemClock.elapsedRealtime() - baseTime);
            try {
                SystemClock.sleep(sleepIntervalMs);
                // Holding the monitor keeps record methods from adding bits between the length
                // patch and the clear.
                synchronized (this) {
                    encodeAndSend();
                }
                if (timeAxisCallback != null) {
                    timeAxisCallback.onTime(elapsedTime);
                }
            } catch (Throwable e) {

            }
        }
        //结束前发送剩余数据
        synchronized (this) {
            encodeAndSend();
        }
    }

    //阻塞到底
    @SensorsDataInstrumented
    private void runUploadLoop(String dateTimeStr) {
        // The text header is written and uploaded before the first poll, so it always sits at the
        // start of the appended object text.
        try {
            appendHeader(dateTimeStr);
            LiveLog.e("轨迹开始计时");


        } catch (Exception e) {
        }

        // Polls once a second until stop. An exception interrupts the thread, which ends the loop,
        // and the flushPending after the loop sends whatever is left.
        while (!Thread.currentThread().isInterrupted() && !stopRequested) {
            try {
                SystemClock.sleep(pollIntervalMs);
                // Blocks on the upload, so a slow append delays the next poll rather than
                // overlapping it.
                flushPending();
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }
        flushPending(); //最后提交
        SensorsDataAutoTrackHelper.trackTabHost(dateTimeStr);
    }

    /**
     * Uploads only when new text is waiting. After stop, a second attempt resends anything a
     * failed first append left in uploadBuffer.
     */
    private void flushPending() {
        if (pendingBuffer != null && pendingBuffer.length() != 0) {
            uploadPending();//上传，顺延
            if (stopRequested) {//下了结束命令之后，再次上传，确保最后一批数据上传成功
                uploadPending();
            }
        }
    }

    //阻塞到底
    private void uploadPending() {
        // The waiting text moves to uploadBuffer under bufferLock, so recorders can keep appending
        // while the network call below runs outside the lock; only this method fills and empties
        // uploadBuffer.
        synchronized (bufferLock) {
            uploadBuffer.append(pendingBuffer);
            pendingBuffer.setLength(0);
        }
        LiveLog.e("saveToBos-nextOffset:" + bosOffset);
        AppendObjectResponse appendObjectResponse = BosStorage.appendString(bosOffset, bosObjKey, uploadBuffer.toString());
        // On a null response the offset stays put and the batch is kept, so it is sent again
        // together with the next batch at the same offset.
        if (appendObjectResponse != null) {
            bosOffset = appendObjectResponse.getNextAppendOffset();
            uploadBuffer.setLength(0);
        }
    }

    /**
     * Text header: date string, 4, startTime in 10 ms units and five zero fields, ended by ';'.
     * With startTime 5000 and date D it gives "D,4,500,0,0,0,0,0;". It is flushed at once while
     * still holding bufferLock, which uploadPending takes again reentrantly.
     */
    private void appendHeader(String dateTimeStr) {
        synchronized (bufferLock) {
            if (bitBuffer == null) {
                pendingBuffer = new StringBuilder();
            }
            pendingBuffer.append(dateTimeStr);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(4);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(startTime / 10);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append("0,0,0,0,0");//占位
            pendingBuffer.append(recordSeparator);
            flushPending();
        }
    }

    /**
     * Opens a frame when bitBuffer is empty: a 4-bit zero flag, the 32-bit baseTime, a 22-bit
     * frame number and a 12-bit length filled in later. That is 70 bits, which is why
     * decodeMessage starts parsing at bit 70 and reads the length at bit 58.
     */
    private synchronized void writeHeader() {
        if (bitBuffer.getBitCount() == 0) {
            //写头
            bitBuffer.writeValue(0, 4);
            bitBuffer.appendInt((int) (baseTime));
            bitBuffer.writeValue(frameIndex++, 22);//帧序号
            bitBuffer.writeValue(0, 12);//记录长度，发送前填入
        }
    }

    /**
     * lId carries the sender base time so the point can be drawn later with it; actions pass 0.
     * The check and the append share cacheLock with drawCache, so a point either lands in the
     * cache before drawCache reads it again or goes straight to the UI once caching has ended.
     */
    private void addToCache(LiveBezierPointEntity point, long originalDrawTime) {
        point.lId = originalDrawTime;
        LiveLog.e("start-addToCache");
        synchronized (cacheLock) {
            if (needCache) {
                if (pointCache == null) {
                    pointCache = new Vector<>();
                }
                pointCache.add(point);
            } else {
                if (point.doAction) {
                    Activity activity = (Activity) activityRef.get();
                    activity.runOnUiThread(() -> showAction(point));

                } else {
                    Activity activity = (Activity) activityRef.get();
                    activity.runOnUiThread(() -> showPoint(point));
                }
            }
        }
        LiveLog.e("addToCache:" + pointCache.size());
    }

    /**
     * Text form of a page action: base time, 3, time in 10 ms units, page, three flags as 0 or 1,
     * then the switch value. Does nothing before start creates pendingBuffer.
     */
    private void appendPageRecord(
            int pageNumber,
            boolean showAnswerOrQuestion, boolean clearScreen, boolean pageTurning, int switchAnswerAndQuestion
            , long timePoint) {
        if (pendingBuffer == null) {
            return;
        }
        synchronized (bufferLock) {
            // Read fresh from LiveGlobalData on every record rather than taken from the baseTime
            // field.
            pendingBuffer.append(LiveGlobalData.getUserInfo().getBaseTime());
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(modePaint + "");
            pendingBuffer.append(fieldSeparator);
            // An elapsedTime of 12345 is written as 1234, the same 10 ms units the bit record
            // uses.
            pendingBuffer.append(timePoint / 10);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(pageNumber);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(showAnswerOrQuestion ? 1 : 0);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(clearScreen ? 1 : 0);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(pageTurning ? 1 : 0);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(switchAnswerAndQuestion);
            pendingBuffer.append(recordSeparator);
        }
    }

    /**
     * Text form of a pen point, in the field order base time, mode, time/10, color code, x, y,
     * force, page, width, eraser, answer; the color code follows the same exact-match rule as
     * recordPen.
     */
    private void appendPenRecord(int x, int y, int force, int mode, int color, boolean isEraser, float strokeWidth
            , int pageIndex, boolean answerShowing, long timePoint) {
        if (pendingBuffer == null) {
            return;
        }

        synchronized (this.bufferLock) {
            pendingBuffer.append(LiveGlobalData.getUserInfo().getBaseTime());
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(mode);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(timePoint / 10);
            pendingBuffer.append(fieldSeparator);
            if (color == penColors[0].intValue()) {
                pendingBuffer.append("0");
            } else if (color == penColors[1].intValue()) {
                pendingBuffer.append("1");
            } else if (color == penColors[2].intValue()) {
                pendingBuffer.append("2");
            } else {
                pendingBuffer.append("3");
            }
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(x);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(y);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(force);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(pageIndex);
            pendingBuffer.append(fieldSeparator);
            // Written as the float, for example 3.0, not as the 2-bit width code.
            pendingBuffer.append(strokeWidth);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(isEraser ? 1 : 0);
            pendingBuffer.append(fieldSeparator);
            pendingBuffer.append(answerShowing ? 1 : 0);
            pendingBuffer.append(recordSeparator);
        }
    }

    /**
     * Writes a decoded record as text in the same field layouts as appendPageRecord and
     * appendPenRecord. Point colors arrive as penColors ARGB values, so the matching below
     * recovers the code the sender used.
     */
    private void appendPointRecord(
            LiveBezierPointEntity point
    ) {
        if (pendingBuffer == null) {
            return;
        }
        synchronized (bufferLock) {

            if (point.doAction) {
                pendingBuffer.append(LiveGlobalData.getUserInfo().getBaseTime());
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(modePaint + "");
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.timePoint / 10);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.pNO);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.showAnswerOrQuestion ? 1 : 0);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.clearScreen ? 1 : 0);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.pageTurning ? 1 : 0);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.switchAnswerAndQuestion);
            } else {
                pendingBuffer.append(LiveGlobalData.getUserInfo().getBaseTime());
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.pTag);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.timePoint / 10);
                pendingBuffer.append(fieldSeparator);
                if (point.color == penColors[0].intValue()) {
                    pendingBuffer.append("0");
                } else if (point.color == penColors[1].intValue()) {
                    pendingBuffer.append("1");
                } else if (point.color == penColors[2].intValue()) {
                    pendingBuffer.append("2");
                } else {
                    pendingBuffer.append("3");
                }
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.x);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.y);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.force);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.pNO);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.strokeWidth);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.isEraser ? 1 : 0);
                pendingBuffer.append(fieldSeparator);
                pendingBuffer.append(point.showAnswerOrQuestion ? 1 : 0);
            }
            pendingBuffer.append(recordSeparator);
        }
    }

    /**
     * Closes the frame with three one bits, which the decoder reads as type 7 and stops on. The
     * length written at bit 58 includes them: a frame with one pen record gives 70 + 77 + 3 = 150.
     * Callers hold the monitor, and an empty buffer sends nothing.
     */
    private void encodeAndSend() {
        int lengthBits = bitBuffer.getBitCount();
        if (lengthBits > 0) {
            //加终结符
            bitBuffer.appendBits(true, true, true);
            //修改记录长度
            bitBuffer.writeValue(58, 12, lengthBits + 3);
            //Base64编码发送
            byte[] base64 = Base64.encode(bitBuffer.getBytes(), Base64.DEFAULT);
            LiveLog.e("组装的数据" + new String(base64));
            // After the clear, the next record call writes a fresh header with the next frame
            // number.
            bitBuffer.clear();//清缓冲区
            if (dataCallback != null) {
                dataCallback.onData(base64);
            }
        }
    }

    private void showAction(LiveBezierPointEntity point) {
        activityRef.get().onPoint(point);

    }

    private void showPoint(LiveBezierPointEntity point) {
        activityRef.get().onPointTimed(point, point.lId);

    }

    /**
     * UI path for actions decoded after caching has ended.
     */
    private void showActionOnUi(LiveBezierPointEntity point) {
        activityRef.get().onPoint(point);
    }

    /**
     * The base time is passed explicitly because this path skips addToCache, where lId is set.
     */
    private void showPointOnLine(LiveBezierPointEntity point, int originalDrawTime) {
        activityRef.get().onPointTimed(point, originalDrawTime);
    }

    /**
     * 解码，对应编码
     *
     * @param message Base64 编码的数据
     */
    public void decodeMessage(byte[] message) {
        byte[] bytes = Base64.decode(message, Base64.DEFAULT);
        BitBuffer bitCache = new BitBuffer(bytes);
        // A frame whose first four bits are not zero is dropped before any check.
        long flag = bitCache.readSignedLong(0, 4);
        if (flag != 0L) {
            return;
        }
        // Both checks only report a problem; parsing goes on even for a gap or a short frame.
        checkFrameSequence(bitCache);
        checkIntegrity(bitCache);
        //跳过数据头
        parseRecord(bitCache, 64 + 6);
    }

    private void checkIntegrity(BitBuffer bitCache) {
        // Reports when the frame holds fewer bits than its header says were sent.
        int dataLength = bitCache.readInt(58, 12);
        if (bitCache.getBitCount() < dataLength) {
            ToastUtil.showToast("数据不完整，should:(" + dataLength + ")，but:(" + bitCache.getBitCount() + ")" + bitCache.toBitString());
            LiveLog.e("数据不完整，should:(" + dataLength + ")，but:(" + bitCache.getBitCount() + ")" + bitCache.toBitString());
        }
    }

    /**
     * With lastFrameIndex 5 and frame 9, this reports 3 lost frames, 6 to 8. Nothing is reported
     * while lastFrameIndex is 0. A repeated or older frame is accepted silently and lowers
     * lastFrameIndex.
     */
    private void checkFrameSequence(BitBuffer bitCache) {
        int currFrame = bitCache.readInt(36, 22);
        if (currFrame > lastFrameIndex + 1) {
            //丢帧判断
            int lostCount = ((currFrame - lastFrameIndex) - 1);//前一帧和当前帧有几个帧没收到
            if (lastFrameIndex > 0) {
                int lostStartFrame = lastFrameIndex + 1;
                int lostEndFrame = currFrame - 1;
                ToastUtil.showToast("丢帧(" + lostCount + "):" + lostStartFrame + "-" + lostEndFrame);
                LiveLog.e("丢帧(" + lostCount + "):" + (lastFrameIndex + 1) + "-" + lostEndFrame);
            }
        }
        lastFrameIndex = currFrame;//取现在的
    }

    /**
     * Reads one record's 3-bit type and hands it to the matching parser, which calls back here. A
     * frame is walked record by record, and recursion depth grows with the record count. Types 4
     * to 7, including the terminator's 7, or reaching the end stop the walk.
     */
    private void parseRecord(BitBuffer bitCache, int index) {
        short type = (short) bitCache.readInt(index, 3);
        index += 3;
        if (index >= bitCache.getBitCount()) {
            return;//当前位置>=总长
        }
        if (type == 0 || type == 1 || type == 2) {
            parsePointRecord(bitCache, index, type);
        }
        if (type == 3) {
            parseAction(bitCache, index);
        }
    }

    /**
     * Action layout after the type: 24-bit time/10, 7-bit page, show-answer, clear and turn bits,
     * and a 2-bit switch, 36 bits in all; the time is scaled back to milliseconds by 10.
     */
    private void parseAction(BitBuffer bitCache, int index) {
        LiveBezierPointEntity liveBezierPointEntity = new LiveBezierPointEntity();
        liveBezierPointEntity.doAction = true;
        liveBezierPointEntity.timePoint = 10 * bitCache.readInt(index, 24);
        index += 24;

        liveBezierPointEntity.pNO = bitCache.readInt(index, 7);
        index += 7;
        liveBezierPointEntity.showAnswerOrQuestion = bitCache.getBit(index);
        index += 1;
        liveBezierPointEntity.clearScreen = bitCache.getBit(index);
        index += 1;
        liveBezierPointEntity.pageTurning = bitCache.getBit(index);
        index += 1;
        liveBezierPointEntity.switchAnswerAndQuestion = bitCache.readInt(index, 2);
        index += 2;
        // A record is used only if bits remain after it, which the 3-bit terminator provides in a
        // complete frame.
        if (index < bitCache.getBitCount()) {
            appendPointRecord(liveBezierPointEntity);
            LiveLog.e("needCache:" + needCache);
            if (needCache) {
                LiveLog.e("调用：addToCache");
                addToCache(liveBezierPointEntity, 0);
            } else {
                Activity activity = (Activity) activityRef.get();

                activity.runOnUiThread(() -> showActionOnUi(liveBezierPointEntity));
            }
            //递归读取
            parseRecord(bitCache, index);
        }
    }

    /**
     * Point layout after the type: 24-bit time, 2-bit color code, signed 14-bit x and y, 9-bit
     * force, 7-bit page, 2-bit width code, then eraser and answer bits, 74 bits in all.
     */
    private void parsePointRecord(BitBuffer bitCache, int index, short type) {//递归下一个点，用以解析多点
        LiveBezierPointEntity liveBezierPointEntity = new LiveBezierPointEntity();//单点对象
        liveBezierPointEntity.pTag = type;
        liveBezierPointEntity.timePoint = 10 * bitCache.readInt(index, 24);
        index += 24;

        liveBezierPointEntity.color = bitCache.readInt(index, 2);
        if (liveBezierPointEntity.color > 3 || liveBezierPointEntity.color < 0) {
            liveBezierPointEntity.color = 3;
        }
        // Replaces the code with its ARGB color, the form the callback and appendPointRecord
        // expect.
        liveBezierPointEntity.color = penColors[liveBezierPointEntity.color].intValue();
        index += 2;

        liveBezierPointEntity.x = bitCache.readSignedInt(index, 14);
        index += 14;
        liveBezierPointEntity.y = bitCache.readSignedInt(index, 14);
        index += 14;
        liveBezierPointEntity.force = bitCache.readInt(index, 9);
        index += 9;

        liveBezierPointEntity.pNO = bitCache.readInt(index, 7);
        index += 7;
        // Width codes 0 to 3 map back to 1, 3, 5 and 10, the same table recordPen encodes with.
        switch (bitCache.readInt(index, 2)) {
            case 0:
                liveBezierPointEntity.strokeWidth = 1f;
                break;
            case 1:
                liveBezierPointEntity.strokeWidth = 3f;
                break;
            case 2:
                liveBezierPointEntity.strokeWidth = 5f;
                break;
            case 3:
                liveBezierPointEntity.strokeWidth = 10f;
                break;
            default:
                break;
        }
        index += 2;
        liveBezierPointEntity.isEraser = bitCache.getBit(index);
        index += 1;
        liveBezierPointEntity.showAnswerOrQuestion = bitCache.getBit(index);
        index += 1;

        // The sender base time from the frame header, the same for every point in the frame.
        int originalDrawTime = bitCache.readSignedInt(4, 32);
        if (index < bitCache.getBitCount()) {
            appendPointRecord(liveBezierPointEntity);
            //先把这个点画了
            if (needCache) {
                addToCache(liveBezierPointEntity, originalDrawTime);
            } else {
                Activity activity = (Activity) activityRef.get();
                activity.runOnUiThread(() -> showPointOnLine(liveBezierPointEntity, originalDrawTime));
            }
            parseRecord(bitCache, index);
        }
    }

    public long getBosOffset() {
        return bosOffset;
    }

    public void setBosOffset(long bosOffset) {
        this.bosOffset = bosOffset;
    }

    /**
     * Each Base64 frame arrives on the timer task thread, not the UI thread.
     */
    public void setDataCallback(DataCallback dataCallBack) {
        this.dataCallback = dataCallBack;
    }

    /**
     * Called from the timer task about every 40 ms with elapsedTime in milliseconds.
     */
    public void setTimeAxisCallback(TimeAxisCallback timeAxisCallBack) {
        this.timeAxisCallback = timeAxisCallBack;
    }

    private DataCallback dataCallback;

    /**
     * Must be set before start, which derives the clock origin and the text header from it.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;

    }

    /**
     * Sets the clock so elapsedTime begins at startTime: with startTime 5000 the local origin is
     * now minus 5000, so the first value is 5000. This local baseTime is only the timer's origin;
     * headers still use the field. Buffers and flags are reset, but each task is submitted only
     * while its Future is null, and stop leaves both Futures set.
     */
    public void start(String dateTimeStr) {
        long baseTime = SystemClock.elapsedRealtime() - startTime;
        elapsedTime = (int) (SystemClock.elapsedRealtime() - baseTime);
        pendingBuffer = new StringBuilder();
        uploadBuffer = new StringBuilder();
        frameIndex = 0;
        stopRequested = false;
        timerStopped = false;
        if (timerTask == null) {
            timerTask = ThreadPoolUtil.submitRunnable(() -> runTimerLoop(baseTime));
        }
        if (uploadTask == null) {
            uploadTask = ThreadPoolUtil.submitRunnable(() -> runUploadLoop(dateTimeStr));
        }
    }


    /**
     * Each flag is set before its cancel interrupts the task, so both loops leave their wait and
     * run their final send or upload.
     */
    public void stop() {
        if (timerTask != null) {
            timerStopped = true;
            timerTask.cancel(true);
        }
        if (uploadTask != null) {
            stopRequested = true;
            uploadTask.cancel(true);
        }

    }

    public interface DataCallback {
        void onData(byte[] bytes);
    }

    public interface TimeAxisCallback {
        void onTime(long timePoint);
    }

    //四种实际类型的序列化提供给客户端
    public synchronized void recordPage(int switchAnswerAndQuestion, int pageNumber) {
        // Page record with all three flags clear; only the switch value is carried, in a 2-bit
        // field.
        writeHeader();
        bitBuffer.writeValue(3, 3);
        bitBuffer.writeValue(elapsedTime / 10, 24);
        bitBuffer.writeValue(pageNumber, 7);
        bitBuffer.appendBits(false);
        bitBuffer.appendBits(false);
        bitBuffer.appendBits(false);
        bitBuffer.writeValue(switchAnswerAndQuestion, 2);

        appendPageRecord(pageNumber, false, false, false, switchAnswerAndQuestion, elapsedTime);

    }

    /**
     * Clear-screen action: show-answer bit as given, clear set, turn clear, switch 00; the text
     * record carries the same values.
     */
    public synchronized void recordPageClear(int pageIndex, boolean showAnswer) {
        writeHeader();
        bitBuffer.writeValue(3, 3);
        bitBuffer.writeValue(elapsedTime / 10, 24);
        bitBuffer.writeValue(pageIndex, 7);
        bitBuffer.appendBits(showAnswer);
        bitBuffer.appendBits(true);//清屏
        bitBuffer.appendBits(false);//翻页
        bitBuffer.appendBits(false, false);

        appendPageRecord(pageIndex, showAnswer, true, false, 0, elapsedTime);
    }

    /**
     * Page-turn action: like recordPageClear but with the turn bit set and the clear bit left off.
     */
    public synchronized void recordPageTurn(int pageIndex, boolean showAnswer) {
        writeHeader();
        bitBuffer.writeValue(3, 3);
        bitBuffer.writeValue(elapsedTime / 10, 24);
        bitBuffer.writeValue(pageIndex, 7);
        bitBuffer.appendBits(showAnswer);
        bitBuffer.appendBits(false);//清屏
        bitBuffer.appendBits(true);//翻页
        bitBuffer.appendBits(false, false);

        appendPageRecord(pageIndex, showAnswer, false, true, 0, elapsedTime);
    }

    /**
     * mode becomes the 3-bit record type, so it must be 0, 1 or 2, because the decoder reads 3 as
     * a page action and 7 as the end of a frame. The decoder reads x and y as signed 14-bit
     * values, force as 9 bits and pageIndex as 7 bits.
     */
    public synchronized void recordPen(int x, int y, int force, int mode
            , int color, boolean isEraser, float strokeWidth
            , int pageIndex, boolean answerShowing) {
        writeHeader();
        bitBuffer.writeValue(mode, 3);
        bitBuffer.writeValue(elapsedTime / 10, 24);//10 ms分辨率
        if (color == penColors[0].intValue()) {
            bitBuffer.writeValue(0, 2);
        } else if (color == penColors[1].intValue()) {
            bitBuffer.writeValue(1, 2);
        } else if (color == penColors[2].intValue()) {
            bitBuffer.writeValue(2, 2);
        } else {
            bitBuffer.writeValue(3, 2);
        }
        bitBuffer.writeValue(x, 14);
        bitBuffer.writeValue(y, 14);
        bitBuffer.writeValue(force, 9);

        bitBuffer.writeValue(pageIndex, 7);
        // The width is truncated to int. Only 1, 3, 5 and 10 have codes (00, 01, 10, 11), which
        // the decoder maps back to the same widths; any other width is written as 00.
        switch ((int) strokeWidth) {//画笔粗细
            case 1:
                bitBuffer.appendBits(false, false);
                break;
            case 3:
                bitBuffer.appendBits(false, true);
                break;
            case 5:
                bitBuffer.appendBits(true, false);
                break;
            case 10:
                bitBuffer.appendBits(true, true);
                break;
            default:
                bitBuffer.appendBits(false, false);
                break;
        }
        bitBuffer.appendBits(isEraser);
        bitBuffer.appendBits(answerShowing);
        appendPenRecord(x, y, force, mode, color, isEraser, strokeWidth, pageIndex, answerShowing, elapsedTime);
    }


    /**
     * Replays cached points onto the UI thread in arrival order, then turns caching off once a
     * pass finds nothing new. Copying and clearing under cacheLock lets the receiver keep adding
     * while posting runs. If points arrived meanwhile, needCache stays true and the method
     * recurses to post them. After it returns with an empty cache, later points go straight to the
     * UI.
     */
    public void drawCache() {
        LiveLog.e("start-drawCache in:" + Thread.currentThread().getName());
        if (pointCache != null && pointCache.size() > 0) {
            Vector<LiveBezierPointEntity> cacheClone;

            synchronized (cacheLock) {
                cacheClone = (Vector<LiveBezierPointEntity>) pointCache.clone();
                pointCache.clear();
            }
            for (LiveBezierPointEntity point : cacheClone) {
                if (point.doAction) {
                    Activity activity = (Activity) activityRef.get();
                    activity.runOnUiThread(() -> dispatchAction(point));
                } else {
                    Activity activity = (Activity) activityRef.get();
                    activity.runOnUiThread(() -> dispatchPoint(point));
                }
            }
            LiveLog.e("drawCache:" + cacheClone.size());
        }
        synchronized (cacheLock) {
            LiveLog.e("修改前：needCache=" + needCache);
            // Decided under the same lock addToCache uses, so no point can be cached after this
            // turns false.
            needCache = pointCache != null && pointCache.size() > 0;
            LiveLog.e("修改后：needCache=" + needCache);
        }
        if (needCache) {//绘制期间又有新的缓存点，继续绘制
            drawCache();
        }
        LiveLog.e("end-drawCache");
    }
}
