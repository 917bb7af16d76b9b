/*
 * Loads a recorded pen trace from BOS object storage on a worker thread, turns its text into
 * LiveBezierPointEntity objects and hands them to a LiveRecordPlayView in one addPoints call.
 * Either the whole object is read, as history, or only the bytes from a given offset to the end.
 * Subclasses receive the object's append offset and the last parsed time before the optional
 * finish callback is posted to the view. Page, screen, answer and drawing events are left to
 * subclasses through the abstract methods.
 */
package com.pelbelor.livelib.replay.bos;

import android.os.SystemClock;

import com.baidubce.services.bos.BosObjectInputStream;
import com.baidubce.services.bos.model.BosObject;
import com.pelbelor.livelib.entity.LiveBezierPointEntity;
import com.pelbelor.livelib.entity.LiveConfig;
import com.pelbelor.livelib.listener.RoomListener;
import com.pelbelor.livelib.storage.BosStorage;
import com.pelbelor.livelib.storage.PenTraceRecorder;
import com.pelbelor.livelib.util.LiveLog;
import com.pelbelor.livelib.util.ThreadPoolUtil;
import com.pelbelor.livelib.view.LiveRecordPlayView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class BosRecordReplayer {
    protected LiveConfig config;
    protected LiveRecordPlayView view;
    protected RoomListener callback;
    /**
     * Running id source for parsed entities; it is never reset here, so ids keep rising across
     * every load made by this instance.
     */
    private long index  = 0;
    /**
     * Must be called before the protected fields are used; subclasses read config and view from
     * here.
     */
    public void bind(LiveRecordPlayView view, LiveConfig config){
        this.config = config;
        this.view = view;
    }
    public void setCallback( RoomListener callback){
        this.callback = callback;
    }
    public abstract void onPageChanged(int pageNo, int noteType);
    public abstract void setPageTurning(int pageNo, boolean isPageTurning);
    public abstract void setClearScreen(int pageNo, boolean isClearScreen);
    public abstract void drawPoint(int pTag, int pNo, int force, int pageNo, int color, boolean isEraser, float strokeWidth, int switchAnswerAndQuestion, boolean showAnswerOrQuestion);

    public  abstract  void  clearView();

    public abstract void setShowAnswer(boolean showAnswerOrQuestion);

    public void release() {

    }
    public  abstract void reset();
    /**
     * Returns at once; the download and parse run on the ThreadPoolUtil pool, and finish runs
     * later through view.post.
     */
    protected void replayFullRecord(LiveRecordPlayView view, Runnable finish, String PATH) {
        LiveLog.error("开始反序列化bos");
        ThreadPoolUtil.execute3(() -> loadWholeRecord(PATH, view, finish));
    }

    /**
     * start is the byte offset the range read begins at; the read goes to the end of the object,
     * and the points are passed to the view with isHistory false.
     */
    protected void replayRecordRange(LiveRecordPlayView view, Runnable finish, String PATH, long start) {
        LiveLog.error("开始反序列化bos:" + PATH);
        ThreadPoolUtil.execute3(() -> loadRecordRange(PATH, start, view, finish));
    }

    private void loadWholeRecord(String path, LiveRecordPlayView view, Runnable finish) {
        BosObject object = BosStorage.getObject(path);
        // The append offset is reported to the subclass before parsing starts, including when it
        // is zero.
        long appendOffset = object.getObjectMetadata().getAppendOffset();
        LiveLog.error("appendOffset=" + appendOffset);
        onAppendOffsetLoaded(appendOffset);
        // A zero offset means there is nothing to parse, so an empty list is still added to make
        // the view refresh.
        if (appendOffset > 0) {
            int time = parseBosPoints(view, object, true);
            setLastEndTime(time);
            LiveLog.error("lastEndTime:" + time);
        } else {
            LiveLog.error("历史上无笔迹，直接刷新界面");
            view.addPoints(new ArrayList<LiveBezierPointEntity>(),false);
        }

        // finish is optional; it runs after the points have been added and the last end time has
        // been set.
        if (finish != null) {
            view.post(finish);
        }
        LiveLog.error("结束反序列化bos");
    }

    private void loadRecordRange(String path, long start, LiveRecordPlayView view, Runnable finish) {
        // Long.MAX_VALUE as the upper bound asks for everything from start to the end of the
        // object.
        BosObject object = BosStorage.getObjectRange(path, start, Long.MAX_VALUE);
        long appendOffset = object.getObjectMetadata().getAppendOffset();
        LiveLog.error("appendOffset=" + appendOffset);
        onAppendOffsetLoaded(appendOffset);
        if (appendOffset > 0) {
            int time = parseBosPoints(view, object,false);

            setLastEndTime(time);
            LiveLog.error("lastEndTime:" + time);
        } else {
            LiveLog.error("进入房间期间无新笔迹，直接刷新界面");
            view.addPoints(new ArrayList<LiveBezierPointEntity>(),false);
        }

        if (finish != null) {
            view.post(finish);
        }
        LiveLog.error("结束反序列化bos");
    }

    public abstract void onAppendOffsetLoaded(long appendOffset);

    public abstract void setLastEndTime(int lastEndTime);
    /**
     * Records are separated by ";" and fields by ","; malformed records are skipped, and the
     * timePoint of the last parsed record is returned, cut down to int, or 0 if none parsed.
     */
    private int  parseBosPoints(LiveRecordPlayView view, BosObject bosObject,boolean isHistory){
        long lastEndTime = 0;
        long start = SystemClock.elapsedRealtime();
        BosObjectInputStream inputStream = bosObject.getObjectContent();
        InputStreamReader reader =new InputStreamReader(inputStream);
        List<LiveBezierPointEntity> list = new ArrayList<>();
        try {
            int length;
            //分割字符串
            String add = "";
            // Text is read in chunks of about one million characters, so a record can be split
            // across two reads.
            char[] msg =new  char[1*1024*1024];
            // Once the stream is exhausted, read returns -1; the loop goes on while leftover text
            // remains, and a ";" is appended so that last partial record is parsed.
            while ((length=reader.read(msg))>0 || !add.isEmpty()){
                add += length > 0 ? String.valueOf(msg,0,length) : ";";
                // split drops trailing empty strings, so text made only of ";" gives an empty
                // array and is discarded.
                String[] split = add.split(";");
                if(split.length<1){
                    add = "";
                    continue;
                }
                // 未成功解析的记录数
                int count =  split.length;
                // Worked example: for "a;b;c" split gives three parts but only two are complete,
                // so "c" waits for the next chunk; for "a;b;" both parts are complete.
                int complete = add.endsWith(";") ? split.length : split.length - 1;
                 for (int i = 0; i < complete; i++) {
                    String[] split1 = split[i].split(",");
                    // Any record with fewer than eight fields cannot be either kind and is
                    // dropped.
                    if (split1.length < 8) {
                        continue;
                    }
                    try {
                        LiveBezierPointEntity book = new LiveBezierPointEntity();
                        book.lId = Long.valueOf(split1[0]);
                        short pTag = book.pTag = Short.valueOf(split1[1]);
                        // Tag 3 marks an action record: id, tag, time, page number, answer flag,
                        // clear-screen flag, page-turning flag and switch value, with no
                        // coordinates.
                        if (pTag == 3) {
                            // Stored times are multiplied by ten, so a field "123" becomes
                            // timePoint 1230.
                            long timePoint = Long.valueOf(split1[2])*10;
                            book.pNO = Integer.valueOf(split1[3]);
                            book.showAnswerOrQuestion =  "1".equals( split1[4]);
                            book.clearScreen = "1".equals(split1[5]);
                            book.pageTurning = "1".equals(split1[6]);
                            book.switchAnswerAndQuestion = Integer.valueOf(split1[7]);
                            lastEndTime = book.timePoint = timePoint;
                            book.doAction=true;
                            book.id = ++index;
                            list.add(book);
                            count--;
                            continue;
                        }
                        // Point records need eleven fields: id, tag, time, pen style, x, y, force,
                        // page, stroke width, eraser flag and answer flag.
                        if(split1.length<11)     {
                            continue;
                        }
                        long timePoint = Long.valueOf(split1[2])*10;
                        int penStyle = Integer.valueOf(split1[3]);
                        // The pen style is an index into PenTraceRecorder.penColors; out-of-range
                        // values drop the record rather than throw.
                        if (penStyle < 0 || penStyle >= PenTraceRecorder.penColors.length) {
                            continue;
                        }
                        book.color =  PenTraceRecorder.penColors[penStyle];
                        book.x =  Float.valueOf(split1[4]);
                        book.y =  Float.valueOf(split1[5]);
                        book.force =  Float.valueOf(split1[6]);
                        book.pNO =  Integer.valueOf(split1[7]);
                        book.strokeWidth =  Float.valueOf(split1[8]);
                        book.isEraser =  "1".equals( split1[9]);
                        book.showAnswerOrQuestion =  "1".equals( split1[10]);
                        lastEndTime = book.timePoint = timePoint;
                        book.id=++index;
                        list.add(book);
                        count--;
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
                // Unless the text ended with ";", the last segment is kept as the start of the
                // next pass; otherwise the buffer is cleared.
                add = complete < split.length ? split[split.length-1] : "";
            }
            LiveLog.error("点数"+ list.size()+"\n反序列耗时："+ (SystemClock.elapsedRealtime() - start));
            start = SystemClock.elapsedRealtime();
            // The last entity in the list is given pTag 2, whatever its parsed tag was, including
            // an action record's 3.
            if(list.size()>0){
                LiveBezierPointEntity pointEntity = list.get(list.size() - 1);
                if(pointEntity.pTag!=2)
                pointEntity.pTag = 2;
            }
            view.addPoints(list,isHistory);
            LiveLog.error("绘制耗时："+ (SystemClock.elapsedRealtime() - start));
        } catch (IOException e) {
            LiveLog.error("反序列化bos 异常：" + e.getMessage());
            // On a read error the points parsed so far are still handed to the view, so it shows a
            // partial trace.
            view.addPoints(list,isHistory);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // The long time is cast to int, so very large times wrap around.
        return (int) lastEndTime;
    }


    public abstract void setPenStyle(PenTraceRecorder.TimeAxisCallback penStyle) ;
}
