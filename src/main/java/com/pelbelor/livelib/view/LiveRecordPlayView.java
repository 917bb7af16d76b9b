/*
 * Replays recorded handwriting over page background images. Callers queue pen points and actions
 * (page turn, question/answer switch, clear screen) into pendingPoints. A background drawLoop
 * drains the queue every 5 ms while drawReady is set and posts each entry to the UI thread. There
 * processPoint draws strokes onto the transparent canvasBitmap overlay and files each pen point in
 * pagePoints under a "page-answerFlag" key. A page jump clears the overlay, replays that page's
 * stored points, loads its background from a DiskLruCache and posts showPage to swap both image
 * layers. setBaseVideoInfo must run first, because it sizes the page arrays and bitmaps and starts
 * the loop; saveBackground fills the cache and onDetachedFromWindow stops the loop and recycles
 * the bitmaps.
 */
package com.pelbelor.livelib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;
import com.pelbelor.livelib.R;
import com.pelbelor.livelib.storage.StrokeRenderer;
import com.pelbelor.livelib.entity.LiveBezierPointEntity;
import com.pelbelor.livelib.util.LiveLog;
import com.pelbelor.livelib.util.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Future;

/**
 * Stacks three children built in initViews: background image, stroke overlay and eraser icon.
 * setShowPencil can add a pencil view above them.
 */
public class LiveRecordPlayView extends FrameLayout {

    //本地视频最大页数
    public static final int MAX_PAGE_COUNT = 100;

    /**
     * 原始宽度 px值 若为负值，表示尚未初始化
     */
    private static double originalWidth = -1;

    /**
     * 原始高度 px值 若为负值，表示尚未初始化
     */
    private static double originalHeight = -1;

    /**
     * Static, so it is shared by every instance; setBaseVideoInfo overwrites it with the empty
     * bitmap's config, and new overlay bitmaps use it.
     */
    public static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private ImageView bgImageView;

    /**
     * Shows canvasBitmap, the transparent layer that strokes are painted on.
     */
    private ImageView foregroundView;
    private ImageView eraserView;
    //当前所在页
    private volatile int currentPageIndex = 0;
    /**
     * Together with currentPageIndex it names the displayed page: true selects answerBitmaps,
     * false selects questionBitmaps.
     */
    private volatile boolean answerShowing;

    /**
     * One StrokeRenderer per stroke id (lId), created lazily by getOrCreateStreamControl; id 0 is
     * the default pen used by getPenColor, getPenSize, setPenColor and setPenSize.
     */
    private HashMap<Long, StrokeRenderer> streamControls;
    /**
     * Per stroke id, whether a stroke is open; an id with no entry counts as up.
     */
    private LongSparseArray<Boolean> pointerDown;//某个手势是否按下

    /**
     * processPoint compares this with point.isEraser and calls setEraserForUid only on a change,
     * because that call also flips eraser icon and pencil visibility.
     */
    private boolean eraserChecked;//是否使用橡皮擦

    /**
     * recycleBitmaps recycles whatever is held here and empties it on detach.
     */
    private final Vector<Bitmap> bitmapPool = new Vector<>();//回收池
    /**
     * Background of the displayed page, set by selectBitmap to an array entry (possibly null) or
     * to blankBitmap.
     */
    private Bitmap currentBitmap;
    /**
     * Overlay for strokes, first copied from the empty bitmap; drawStrokePath and updateForeground
     * recreate it at base size if it was recycled.
     */
    private volatile Bitmap canvasBitmap;
    /**
     * White copy of the empty bitmap; it fixes the overlay size for recreation and also serves as
     * blankBitmap.
     */
    private Bitmap baseBitmap;

    /**
     * 橡皮尺寸
     */
    private int eraserWidth = 48;
    /**
     * Eraser icon size in px, used for its layout params and to centre it on the pen point in
     * moveEraser.
     */
    private int eraserHeight = 42;

    /**
     * Lazily computed [offsetX, offsetY, scale] mapping bitmap coordinates to view coordinates for
     * the eraser icon.
     */
    private double[] canvasTransform;

    private boolean showPencil;
    private LivePencileView pencilView;

    /**
     * Part of the disk cache key for backgrounds, set by setBaseVideoInfo.
     */
    private long liveId;

    /**
     * 题目页面的Bitmap数组
     */
    private Bitmap[] questionBitmaps;

    /**
     * 答案页面的Bitmap数组
     */
    private Bitmap[] answerBitmaps;

    /**
     * Posted after every page jump and after every action entry handled by processPoint.
     */
    private Runnable proofRunnable;

    /**
     * Opened lazily by saveBackground through initDiskCache; preloadPage reads backgrounds from
     * it.
     */
    private DiskLruCache diskCache;

    /**
     * 各页的点列表
     */
    private final Map<String, List<LiveBezierPointEntity>> pagePoints = new HashMap<>(200);

    /**
     * Queue shared between producer threads (addPoint, the add*Action methods, enqueuePoint) and
     * drawLoop; enqueueing and draining lock on the list itself.
     */
    private final List<LiveBezierPointEntity> pendingPoints = new ArrayList<>(1024);

    /**
     * The same object as baseBitmap, so a page index past the end of an array shows white.
     */
    private Bitmap blankBitmap;

    /**
     * Handle of the running drawLoop task; cancel(true) interrupts its thread.
     */
    private Future<?> drawFuture;

    /**
     * Cleared while jumpToPage or addPoints rebuilds a page, so drawLoop leaves queued points in
     * place until it is set again.
     */
    private volatile boolean drawReady;

    /**
     * Set on detach and checked on every drawLoop pass.
     */
    private boolean drawThreadStopped;

    public LiveRecordPlayView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRecordPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRecordPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children must exist before any method touches the image views.
        initViews();
    }

    private void initViews() {
        bgImageView = new ImageView(getContext());

        bgImageView = new ImageView(getContext());
        foregroundView = new ImageView(getContext());
        eraserView = new ImageView(getContext());

        bgImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        foregroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Hidden until setEraserChecked(true) shows it.
        eraserView.setImageResource(R.mipmap.live_ico_eraser_c);
        eraserView.setVisibility(GONE);

        // Add order is drawing order: background at the bottom, overlay above it, eraser icon on
        // top.
        addView(bgImageView);
        addView(foregroundView);
        addView(eraserView);

        // Both image views fill the frame and FIT_CENTER letterboxes their bitmaps; moveEraser
        // reproduces that scale and offset to place the icon.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        foregroundView.setLayoutParams(layoutParams);

        bgImageView.setLayoutParams(layoutParams);
    }

    /**
     * 获取原始高度
     */
    public static double getOriginalHight() {
        // Stays -1 until setBaseVideoInfo has run.
        return originalHeight;
    }

    /**
     * 获取原始宽度
     */
    public static double getOriginalWidth() {
        return originalWidth;
    }

    /**
     * Renderer of stroke id 0, the default pen.
     */
    private StrokeRenderer getStreamControl() {
        return getOrCreateStreamControl(0);
    }

    /**
     * Rebuilds a page in four steps: clear the overlay, replay the page's stored points onto it,
     * read its background from disk, then post showPage so the views swap on a later UI pass. For
     * example jumpToPage(3, true) replays the list under "3-true" and loads cache key
     * "bg-<liveId>-true-3".
     */
    private void jumpToPage(final int toPageNumber,
                            final boolean showAnswerOrQuestion) {
        long start = SystemClock.elapsedRealtime();
        // Stops drawLoop from posting new points while the overlay is rebuilt; set again at the
        // end.
        drawReady = false;
        //清空叠加层
        if (null != canvasBitmap && !canvasBitmap.isRecycled()) {
            // CLEAR mode with colour 0 wipes every pixel to transparent, so ink from the previous
            // page does not mix with the replay.
            new Canvas(canvasBitmap).drawColor(0, PorterDuff.Mode.CLEAR);
        } else {
            LiveLog.error("=======================null != mCanvasBitmap && !mCanvasBitmap.isRecycled()=false==================================");
        }
        redrawPage(toPageNumber, showAnswerOrQuestion);
        // The disk read runs on the thread that called jumpToPage and before showPage is posted,
        // so showPage finds the entry loaded.
        preloadPage(showAnswerOrQuestion, toPageNumber);
        showPageLater(toPageNumber, showAnswerOrQuestion);
        // The fields change only after the redraw; showPage gets the page through its own
        // parameters.
        this.currentPageIndex = toPageNumber;
        this.answerShowing = showAnswerOrQuestion;
        if (null != proofRunnable) {
            post(proofRunnable);
        }
        drawReady = true;
        LiveLog.errorFormat("jumpToPage %s-%s 耗时：%s", toPageNumber, showAnswerOrQuestion, SystemClock.elapsedRealtime() - start);
    }

    /**
     * Runs on the UI thread through showPageLater. It attaches the rebuilt overlay first, then
     * looks up and shows the background.
     */
    private void showPage(final int toPageNumber,
                          final boolean showAnswerOrQuestion) {
        //把叠加图层bitmap设为画刷画布
        setForeGroundBitmap(canvasBitmap);
        // Paints the default pen's current path onto the overlay, recreating the overlay from
        // baseBitmap if it was recycled.
        drawDefaultPath();
        //更新前景图
        updateForeground();

        //把底图bitmap 设置到底图层作为背景
        selectBitmap(toPageNumber, showAnswerOrQuestion);
        updateBackground();
    }

    /**
     * @param questionsPageCount 题目页页数
     * @param answersPageCount   答案页页数
     * @param emptyBitmap        尺寸与背景图匹配的空的bitmap
     */
    public void setBaseVideoInfo(long liveId,
                                 final int questionsPageCount,
                                 final int answersPageCount,
                                 Bitmap emptyBitmap) {
        // Precondition: all layer sizes come from this bitmap, so a null or recycled one is
        // rejected.
        if (null == emptyBitmap || emptyBitmap.isRecycled()) {
            throw new RuntimeException("setBaseVideoInfo()中emptyBitmap不可为空");
        }

        this.liveId = liveId;

        bitmapConfig = emptyBitmap.getConfig();

        // Two mutable copies: the overlay keeps the empty bitmap's pixels, while the base is
        // painted white just below.
        canvasBitmap = emptyBitmap.copy(bitmapConfig, true);
        baseBitmap = emptyBitmap.copy(bitmapConfig, true);
        //确保底图层为白色
        new Canvas(baseBitmap).drawColor(Color.WHITE);

        // Shares the white base, so pages without an array slot show a white background.
        blankBitmap = baseBitmap;

        emptyBitmap.recycle();

        // Each slot stays null until preloadPage reads that page from the cache.
        questionBitmaps = new Bitmap[questionsPageCount];
        answerBitmaps = new Bitmap[answersPageCount];
        originalWidth = emptyBitmap.getWidth();
        originalHeight = emptyBitmap.getHeight();

        // loadFirstPage runs on a pool thread: it reads question page 0 from disk, then posts
        // finishInitialLoad to the UI thread.
        ThreadPoolUtil.execute3(this::loadFirstPage);

        // Interrupting the earlier loop leaves a single loop draining pendingPoints.
        if (null != drawFuture) {
            drawFuture.cancel(true);
        }
        // Reset so the new loop runs even after an earlier detach set the flag.
        drawThreadStopped = false;
        // Each call replaces the previous loop. onDetachedFromWindow stops it.
        drawFuture = ThreadPoolUtil.submitRunnable(() -> drawLoop());
    }

    /**
     * Reads question page 0 from the cache, then posts finishInitialLoad to show it on the UI
     * thread.
     */
    private void loadFirstPage() {
        preloadPage(false, 0);
        post(this::finishInitialLoad);
    }

    /**
     * Polls every 5 ms. Under the queue lock it only copies and empties pendingPoints, so
     * producers are blocked only briefly, and it posts each point separately to the UI thread.
     */
    private void drawLoop() {
        List<LiveBezierPointEntity> list = new ArrayList<>();
        while (!drawThreadStopped && !Thread.currentThread().isInterrupted()) {
            SystemClock.sleep(5);
            if (!drawReady) {
                continue;
            }
            list.clear();
            // This peek takes no lock; a point added just after it is picked up on the next 5 ms
            // pass.
            if (pendingPoints.size() == 0) {
                continue;
            }

            synchronized (pendingPoints) {
                list.addAll(pendingPoints);
                pendingPoints.clear();
            }

            // Posted one by one in queue order, and the main looper runs posts first in, first
            // out, so drawing keeps recording order.
            for (final LiveBezierPointEntity point : list) {
                post(() -> dispatchPoint(point));
            }
        }
        LiveLog.error("终止绘制线程");
    }

    private void dispatchPoint(LiveBezierPointEntity point) {
        processPoint(point);
    }

    /**
     * Shows the background of the current page in question mode and empties the overlay once the
     * first page has been read.
     */
    private void finishInitialLoad() {
        answerShowing = false;
        refreshPage();
        updateBackground();
        clearForeground();
    }

    private void applyLastStatus(LiveBezierPointEntity[] finalStatusInfo) {
        setLastStatus(finalStatusInfo);
    }

    /**
     * Handles one queued entry on the UI thread. An action entry (doAction) clears a page, turns a
     * page or switches question/answer. A pen entry is drawn live and appended to its page list so
     * redrawPage can replay it later.
     */
    private void processPoint(LiveBezierPointEntity point) {

        if (point.doAction) {
            //把绘制操作当做消息存入Map
            if (point.clearScreen) {
                // Page list key, e.g. pNO 2 with showAnswerOrQuestion false gives "2-false";
                // redrawPage and classifyPoint build the same format.
                final String key =
                        String.format(Locale.CHINA, "%s-%s", point.pNO, point.showAnswerOrQuestion);
                final List<LiveBezierPointEntity> value = pagePoints.get(key);
                if (null != value) {
                    value.clear();
                }

                // Clearing the page on screen needs no jump; any other page is displayed first and
                // then cleared.
                boolean samePage = point.showAnswerOrQuestion == answerShowing && point.pNO == currentPageIndex;

                if (!samePage) {
                    jumpToPage(point.pNO, point.showAnswerOrQuestion);
                }
                clearForeground();
            } else if (point.pageTurning) {
                //翻页
                jumpToPage(point.pNO, point.showAnswerOrQuestion);
            } else {
                // A value of 1 opens answer page 0 and any other positive value opens question
                // page 0; zero or negative is logged as unknown.
                final int switchAnswerAndQuestion = point.switchAnswerAndQuestion;
                if (switchAnswerAndQuestion > 0) {
                    jumpToPage(0, switchAnswerAndQuestion == 1);
                } else {
                    LiveLog.error("遇到了一个未知操作:" + new Gson().toJson(point));
                }
            }
            post(proofRunnable);
        } else {
            final String key =
                    String.format(Locale.CHINA, "%s-%s", point.pNO, point.showAnswerOrQuestion);
            List<LiveBezierPointEntity> value = pagePoints.get(key);
            if (null == value) {
                value = new ArrayList<>(1024);
                pagePoints.put(key, value);
            }
            //把点绘制到屏幕上
            if (point.pTag != 0 && isPointerDown(point.lId)) {
                if (point.pTag == 1) {
                    addStrokePoint(point.x, point.y, point.force, point.lId);
                } else if (point.pTag == 2) {
                    addStrokePoint(point.x, point.y, point.force, point.lId);
                    endStroke(point.lId);
                }
            } else {
                //结束上一次点的绘制
                if (isPointerDown(point.lId)) {
                    endStroke(point.lId);
                }

                //设置画笔基本信息
                if (eraserChecked != point.isEraser) {
                    setEraserForUid(point.isEraser, point.lId);
                }
                setStrokeWidthFor(point.strokeWidth, point.lId);
                setStrokeColor(point.color, point.lId);

                // Restarts the renderer and marks the id down, so this id's next pTag 1 or 2 point
                // takes the first branch.
                applyEraser(point.isEraser, point.lId);

                addStrokePoint(point.x, point.y, point.force, point.lId);
            }
            //添加本次点到本地列表
            value.add(point);
        }
    }

    /**
     * Points currentBitmap at the background of the page held in currentPageIndex and
     * answerShowing.
     */
    private void refreshPage() {
        //底图位图换成当前页底图
        selectBitmap(currentPageIndex, answerShowing);
    }

    /**
     * A null or recycled background leaves the old drawable in place.
     */
    private synchronized void updateBackground() {
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            return;
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), currentBitmap);
        bitmapDrawable.setAntiAlias(true);
        bgImageView.setImageDrawable(bitmapDrawable);
        bgImageView.postInvalidate();
    }

    /**
     * If the overlay was recycled, a new bitmap of base size and bitmapConfig replaces it before
     * it is shown.
     */
    private synchronized void updateForeground() {
        if (canvasBitmap == null || canvasBitmap.isRecycled()) {
            canvasBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), bitmapConfig);
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), canvasBitmap);
        bitmapDrawable.setAntiAlias(true);
        foregroundView.setImageDrawable(bitmapDrawable);
        foregroundView.postInvalidate();
    }

    /**
     * Wipes the overlay to transparent and re-attaches it to the foreground view.
     */
    private synchronized void clearForeground() {
        new Canvas(canvasBitmap).drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        setForeGroundBitmap(canvasBitmap);
    }

    /**
     * Calls invalidate rather than postInvalidate, so it expects the UI thread.
     */
    private synchronized void setForeGroundBitmap(Bitmap bitmap) {
        canvasBitmap = bitmap;
        foregroundView.setImageBitmap(bitmap);
        foregroundView.invalidate();
    }

    /**
     * Replays one page's stored points onto canvasBitmap with the same pTag rules as processPoint.
     * A path is painted only when its stroke closes, and the last open stroke is finished by a
     * posted call. Out-of-range pages are clamped first, e.g. 120 becomes 99 and -3 becomes 0.
     */
    private void redrawPage(int pageNumber,
                            boolean showAnswerOrQuestion) {
        if (pageNumber < 0) {
            pageNumber = 0;
        }
        if (pageNumber >= MAX_PAGE_COUNT) {
            pageNumber = MAX_PAGE_COUNT - 1;
        }

        final String key = String.format(Locale.CHINA, "%s-%s", pageNumber, showAnswerOrQuestion);
        List<LiveBezierPointEntity> value = pagePoints.get(key);

        if (null == canvasBitmap || canvasBitmap.isRecycled()) {
            LiveLog.error("检测到mCanvasBitmap被回收或者为空");
            return;
        }

        final Canvas canvas = new Canvas(canvasBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        // Long.MAX_VALUE is the sentinel for no points replayed, so nothing is posted for an empty
        // page.
        long lastUid = Long.MAX_VALUE;
        //该页还没有点时，放入一个空列表
        if (null == value) {
            value = new ArrayList<>();
            pagePoints.put(key, value);
        }

        for (final LiveBezierPointEntity point : value) {
            lastUid = point.lId;

            // Replay uses the same per-id renderers and pointerDown entries as live drawing, so it
            // leaves them in the state of the page's last point.
            StrokeRenderer streamControl = getOrCreateStreamControl(lastUid);

            if (point.pTag != 0 && isPointerDown(point.lId)) {
                if (point.pTag == 1) {
                    streamControl.appendPoint(point.x, point.y, point.force);
                } else if (point.pTag == 2) {
                    streamControl.appendPoint(point.x, point.y, point.force);

                    // Stroke finished: paint its path, reset the renderer and mark the id up.
                    drawStroke(canvas, point.lId);

                    streamControl.clear();
                    setPointerDown(point.lId, false);
                }
            } else {
                //结束上一次点的绘制
                if (isPointerDown(point.lId)) {
                    drawStroke(canvas, point.lId);

                    streamControl.clear();
                    setPointerDown(point.lId, false);
                }

                //设置画笔基本信息
                streamControl.setPenWidth(point.strokeWidth);
                setStrokeColor(point.color, point.lId);
                streamControl.setEraser(point.isEraser);

                setPointerDown(point.lId, true);
                streamControl.start();

                streamControl.appendPoint(point.x, point.y, point.force);
            }
        }

        // Only the id of the last replayed point is finished here. The post runs before the
        // showPage that jumpToPage posts later.
        if (lastUid != Long.MAX_VALUE) {
            final long finalLastUid = lastUid;
            post(() -> drawStrokeAndFinish(canvas, finalLastUid));
        }
    }

    private void drawStrokeAndFinish(Canvas canvas, long uid) {
        drawStroke(canvas, uid);
        endStroke(uid);
    }

    /**
     * flag true reads answerBitmaps, false reads questionBitmaps. The key matches
     * saveBackground's, e.g. liveId 7, answer, page 2 gives "bg-7-true-2". A negative index or one
     * past the array end does nothing, and a live cached bitmap is reused.
     */
    private void preloadPage(boolean questionOrAnswer, int pageIndex) {
        if (pageIndex < 0) {
            return;
        }
        Bitmap[] bitmaps;
        if (questionOrAnswer) {
            bitmaps = answerBitmaps;
        } else {
            bitmaps = questionBitmaps;
        }

        String key = String.format(Locale.CHINA, "bg-%s-%s-%s", liveId, questionOrAnswer, pageIndex);
        final long start = SystemClock.elapsedRealtime();
        if (null == bitmaps) {
            return;
        }

        if (bitmaps.length > pageIndex) {
            if (bitmaps[pageIndex] == null || bitmaps[pageIndex].isRecycled()) {
                bitmaps[pageIndex] = loadBitmapFromCache(key);
            } else {
                LiveLog.error("takeBitmap:页面 " + key + " 不需要读取，内存可用");
            }
        }
        LiveLog.errorFormat("takeBitmap:%s耗时%s", key, SystemClock.elapsedRealtime() - start);
    }

    /**
     * 清理bitmap回收池
     */
    private void recycleBitmaps() {
        // Locks the pool while recycling and clearing it.
        synchronized (bitmapPool) {
            for (Bitmap bitmap : bitmapPool) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmapPool.clear();
        }
        System.gc();
    }

    /**
     * Stores the bitmap as PNG under key. If the key already has an entry it returns true without
     * writing, so the first save for a key is kept. It returns false for a null or recycled bitmap
     * or an IOException.
     */
    @SuppressLint("WrongThread")
    private boolean saveBitmap(Bitmap bitmap, String key
    ) {
        if (null == bitmap || bitmap.isRecycled()) {
            LiveLog.error("空bitmap,不保存：" + key);
            return false;
        }

        try {
            DiskLruCache.Snapshot existing = diskCache.get(key);
            if (existing != null) {
                existing.close();
                return true;
            }

            DiskLruCache.Editor editor = diskCache.edit(key);

            // If anything throws before commit, the finally block aborts the edit.
            boolean committed = false;
            try {
                OutputStream outputStream = editor.newOutputStream(0);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } finally {
                    outputStream.close();
                }

                editor.commit();
                committed = true;
            } finally {
                if (!committed) {
                    editor.abort();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            LiveLog.errorFormat("DiskLruCache写入%s失败：%s", key, e.getMessage());
            return false;
        }
    }

    /**
     * Returns a mutable decoded bitmap, or null on a cache miss, a failed decode or an
     * IOException.
     */
    private Bitmap loadBitmapFromCache(String key) {
        Bitmap result = null;
        try {
            DiskLruCache.Snapshot snapShot = diskCache.get(key);

            if (snapShot == null) {
                LiveLog.error("takeBitmap失败，" + key + "不存在");
                return null;
            }

            InputStream is = snapShot.getInputStream(0);
            // 将缓存数据解析成Bitmap对象
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                // The snapshot is closed even if decoding throws.
                snapShot.close();
            }

            result = bitmap;

            if (result != null) {
                // BitmapFactory returns an immutable bitmap by default; this makes a mutable copy
                // and recycles the decoded original.
                Bitmap copy = result.copy(result.getConfig(), true);
                result.recycle();
                result = copy;
            } else {
                LiveLog.error("takeBitmap失败【" + key + "】，得到bitmap为null");
            }
        } catch (IOException e) {
            LiveLog.errorFormat("DiskLruCache读取%s失败：%s", key, e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clamps into 0..MAX_PAGE_COUNT-1 and keeps the current question/answer mode.
     */
    public synchronized void goToPage(int toPageIndex) {
        if (toPageIndex < 0) {
            toPageIndex = 0;
        } else if (toPageIndex > MAX_PAGE_COUNT - 1) {
            toPageIndex = MAX_PAGE_COUNT - 1;
        }

        this.jumpToPage(toPageIndex, this.answerShowing);
    }

    /**
     * 翻动底层bitmap
     */
    private void selectBitmap(int toNomber, boolean showAnswerOrQuestion) {
        Bitmap aBitmap;
        if (showAnswerOrQuestion) {
            if (answerBitmaps.length <= toNomber) {
                aBitmap = blankBitmap;
            } else {
                aBitmap = answerBitmaps[toNomber];
            }
        } else {
            if (questionBitmaps.length <= toNomber) {
                aBitmap = blankBitmap;
            } else {
                aBitmap = questionBitmaps[toNomber];
            }
        }
        currentBitmap = aBitmap;
    }

    /**
     * Paints the renderer's current path with its paint onto the overlay, recreating the overlay
     * from baseBitmap if needed. postInvalidate lets any thread call it.
     */
    public synchronized void drawStrokePath(long uid) {
        Path path = getOrCreateStreamControl(uid).getPath();
        Paint paint = getOrCreateStreamControl(uid).getPaint();

        if (null == canvasBitmap || canvasBitmap.isRecycled()) {
            canvasBitmap = baseBitmap.copy(bitmapConfig, true);
        }

        Canvas tmpCanvas = new Canvas();
        tmpCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        tmpCanvas.setBitmap(canvasBitmap);
        tmpCanvas.drawPath(path, paint);
        foregroundView.postInvalidate();
    }

    /**
     * A null canvas is ignored; otherwise it paints the id's path onto the given canvas, not onto
     * the overlay.
     */
    public synchronized void drawStroke(Canvas canvas, long lid) {
        if (canvas == null) {
            return;
        }
        canvas.drawPath(getOrCreateStreamControl(lid).getPath(), getOrCreateStreamControl(lid).getPaint());
    }

    private synchronized void setStrokeColor(int color, long uid) {
        StrokeRenderer streamControl = getOrCreateStreamControl(uid);
        Paint paint = streamControl.getPaint();
        paint.setColor(color);
    }

    /**
     * The map is created on first write.
     */
    private void setPointerDown(long uid, boolean isDown) {
        if (pointerDown == null) {
            pointerDown = new LongSparseArray<>();
        }
        pointerDown.put(uid, isDown);
    }

    /**
     * 稍后显示一个页面
     */
    private void showPageLater(final int pageNumber, final boolean questionOrAnswer) {
        // Posting defers the swap until earlier queued UI work has run, including the
        // drawStrokeAndFinish posted during the same jump.
        post(() -> showPage(pageNumber, questionOrAnswer));
    }

    /**
     * Paints the default pen's (id 0) path onto the overlay.
     */
    public synchronized void drawDefaultPath() {
        drawStrokePath(0);
    }

    /**
     * Places the eraser icon centred on a bitmap point using the FIT_CENTER transform, computed on
     * the first call. Example: view 1080x1920 and bitmap 1000x800 give scale min(1.08, 2.4)=1.08
     * and offsets 0 and 528. Point (500,400) maps to (540,960), so the 48x42 icon spans (516,939)
     * to (564,981).
     */
    private void moveEraser(float x, float y) {
        if (!eraserChecked) {
            return;
        }
        if (null != eraserView) {
            if (canvasTransform == null) {
                canvasTransform = new double[3];
                canvasTransform[0] = 0;
                canvasTransform[1] = 0;
                canvasTransform[2] = 1;

                int width = getWidth();
                int height = getHeight();

                double widthRatio = width * 1.0 / canvasBitmap.getWidth();
                double heightRatio = height * 1.0 / canvasBitmap.getHeight();

                canvasTransform[2] = widthRatio > heightRatio ? heightRatio : widthRatio;
                canvasTransform[0] = (width - canvasBitmap.getWidth() * canvasTransform[2]) / 2;
                canvasTransform[1] = (height - canvasBitmap.getHeight() * canvasTransform[2]) / 2;
            }

            float nX = (float) (x * canvasTransform[2]);
            float nY = (float) (y * canvasTransform[2]);

            int divX = eraserWidth / 2;
            int divY = eraserHeight / 2;
            eraserView.layout((int) (canvasTransform[0] + nX - divX), (int) (canvasTransform[1] + nY - divY),
                    (int) (canvasTransform[0] + nX + divX), (int) (canvasTransform[1] + nY + divY));
        }
    }

    /**
     * Moves the pencil only while it is enabled and has been created.
     */
    private void movePencil(float x, float y) {
        if (!showPencil) {
            return;
        }
        if (null == pencilView) {
            return;
        }

        pencilView.moveTo(x, y);
    }

    @SuppressLint("UseSparseArrays")
    private StrokeRenderer getOrCreateStreamControl(long uid) {
        if (null == streamControls) {
            streamControls = new HashMap<>(4);
        }
        StrokeRenderer strokeRendererFactory = streamControls.get(uid);
        if (null == strokeRendererFactory) {
            if (null == canvasBitmap || canvasBitmap.isRecycled()) {
                strokeRendererFactory =
                        new StrokeRenderer(questionBitmaps[0].getWidth(), questionBitmaps[0].getHeight());
            } else {
                strokeRendererFactory = new StrokeRenderer(canvasBitmap.getWidth(), canvasBitmap.getHeight());
            }
            streamControls.put(uid, strokeRendererFactory);
        }
        return strokeRendererFactory;
    }

    /**
     * 设置笔和橡皮的样式
     */
    private synchronized void applyEraser(boolean isEraser, long uid) {

        // Sets eraser mode and starts a new stroke on the id's renderer, then paints its path and
        // marks the id down.
        StrokeRenderer streamControl = getOrCreateStreamControl(uid);
        streamControl.setEraser(isEraser);
        streamControl.start();

        if (null != pencilView && showPencil) {
            pencilView.setEraserMode(isEraser);
        }

        drawStrokePath(uid);

        setPointerDown(uid, true);
    }

    /**
     * 添加一个点并绘制
     */
    private synchronized void addStrokePoint(float x, float y, float pressure, long uid) {

        // Adds the point, moves the eraser icon and pencil to it, then repaints the id's path onto
        // the overlay.
        getOrCreateStreamControl(uid).addPoint(x, y, pressure);

        moveEraser(x, y);
        movePencil(x, y);

        drawStrokePath(uid);
    }

    /**
     * 结束一笔
     */
    private synchronized void endStroke(long uid) {
        // Resets the renderer and marks the id up, so the id's next point starts a new stroke in
        // processPoint.
        getOrCreateStreamControl(uid).clear();
        drawStrokePath(uid);
        setPointerDown(uid, false);
    }

    /**
     * Uses external cache storage when available, otherwise internal cache. Returns false when
     * opening the cache throws, and diskCache is then still null.
     */
    private boolean initDiskCache() {
        File cacheDir = getContext().getExternalCacheDir();
        if (null == cacheDir) {
            cacheDir = getContext().getCacheDir();
        }
        if (null == cacheDir) {
            LiveLog.error("无法获取缓存目录");
            return false;
        }

        // Backgrounds live in a "live_view" subfolder of the chosen cache dir.
        File diskCacheDir = new File(cacheDir.getAbsolutePath() + "/live_view/");

        if (!diskCacheDir.exists()) {
            if (!diskCacheDir.mkdirs()) {
                LiveLog.error("无法创建缓存目录子目录");
                return false;
            }
        }

        try {
            // App version 1, one value per key, size limit 50*1024*1024*26 = 1,363,148,800 bytes,
            // which still fits in an int.
            diskCache = DiskLruCache.open(diskCacheDir, 1, 1, 50 * 1024 * 1024 * 26);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean saveBackground(long liveId,
                                  Bitmap bgBitmap,
                                  boolean isAnswer,
                                  int pageIndex) {
        // The cache is opened on first save; if that fails, nothing is stored.
        if (null == diskCache) {
            if (!initDiskCache()) {
                return false;
            }
        }

        // The key must match preloadPage's format, or the page will not be found later.
        final String key = String.format(Locale.CHINA, "bg-%s-%s-%s", liveId, isAnswer, pageIndex);
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            if (bgBitmap == null) {
                LiveLog.error(key + "未能成功保存:bitmap==null");
            } else {
                LiveLog.error(key + "未能成功保存:bitmap isRecycled");
            }
            return false;
        } else {
            return saveBitmap(bgBitmap, key);
        }
    }

    /**
     * 设置绘制相关的样式
     */
    public synchronized void setEraserForUid(boolean isEraser, long uid) {
        // 设置笔是否是擦除笔，如果是，则触摸过的区域会被擦除
        getOrCreateStreamControl(uid).setEraser(isEraser);
        // Also toggles eraser icon and pencil views, so it must run on the UI thread.
        setEraserChecked(isEraser);
    }

    /**
     * 设置描边宽度
     */
    public synchronized void setStrokeWidthFor(float size, long uid) {
        // 设置笔的宽度
        getOrCreateStreamControl(uid).setPenWidth(size);
    }

    /**
     * 添加一个绘制点，各个参数值都封装在这里
     */
    public void addPoint(int x, int y, int nForce, int pTag,
                         int penColor,
                         boolean eraserChecked, float penSize,
                         int currentPageNumber, boolean questionOrAnswer) {
        // Builds the entity and enqueues it under the queue lock, so any thread may call it;
        // drawLoop picks it up on a later pass.
        synchronized (pendingPoints) {
            final LiveBezierPointEntity bezierPointEntity = new LiveBezierPointEntity();
            bezierPointEntity.x = x;
            bezierPointEntity.y = y;
            bezierPointEntity.force = nForce;
            // Narrowed to short to fit the entity field.
            bezierPointEntity.pTag = (short) pTag;
            bezierPointEntity.color = penColor;
            bezierPointEntity.isEraser = eraserChecked;
            bezierPointEntity.strokeWidth = penSize;
            bezierPointEntity.pNO = currentPageNumber;
            bezierPointEntity.showAnswerOrQuestion = questionOrAnswer;
            enqueuePoint(bezierPointEntity);
        }
    }

    /**
     * 添加题目与答案切换事件
     *
     * @param switchAnswerAndQuestion 1表示切换到答案，其他正数表示切换到题目
     * @param pageNumber              页码
     */
    public void addSwitchAction(int switchAnswerAndQuestion, int pageNumber) {
        // A switch entry carries no question/answer flag; processPoint derives the target from
        // switchAnswerAndQuestion alone.
        synchronized (pendingPoints) {
            final LiveBezierPointEntity bezierPointEntity = new LiveBezierPointEntity();
            bezierPointEntity.doAction = true;
            bezierPointEntity.switchAnswerAndQuestion = switchAnswerAndQuestion;
            bezierPointEntity.pNO = pageNumber;
            enqueuePoint(bezierPointEntity);
        }
    }

    /**
     * 清空当前叠加层上面所有内容和笔触点
     *
     * @param pageNumber 标识当前展示的第几页
     */
    public void addClearScreenAction(final int pageNumber, final boolean questionOrAnswer) {
        // When processed, it empties the stored points of this page and then clears the overlay,
        // jumping first if another page is shown.
        synchronized (pendingPoints) {
            final LiveBezierPointEntity bezierPointEntity = new LiveBezierPointEntity();
            bezierPointEntity.doAction = true;
            bezierPointEntity.clearScreen = true;
            bezierPointEntity.pNO = pageNumber;
            bezierPointEntity.showAnswerOrQuestion = questionOrAnswer;
            enqueuePoint(bezierPointEntity);
        }
    }

    /**
     * 添加翻页操作
     */
    public void addPageTurnAction(int pageNumber, boolean questionOrAnswer) {
        // When processed, it jumps to this page and mode.
        synchronized (pendingPoints) {
            final LiveBezierPointEntity bezierPointEntity = new LiveBezierPointEntity();
            bezierPointEntity.doAction = true;
            bezierPointEntity.pageTurning = true;
            bezierPointEntity.pNO = pageNumber;
            bezierPointEntity.showAnswerOrQuestion = questionOrAnswer;
            enqueuePoint(bezierPointEntity);
        }
    }

    /**
     * Public entry point for prebuilt entities, drawn once drawLoop drains the queue.
     */
    public void enqueuePoint(LiveBezierPointEntity point) {
        synchronized (pendingPoints) {
            pendingPoints.add(point);
        }
    }

    /**
     * 获取当前页码
     *
     * @return 当前页码 从0开始
     */
    public synchronized int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public synchronized String getPageKey() {
        // One-based label, e.g. answer page index 2 gives "A:P3".
        return (answerShowing ? "A:P" : "Q:P") + (this.currentPageIndex + 1);
    }

    /**
     * 获取笔颜色
     */
    public synchronized int getPenColor() {
        // Colour of the default pen, id 0.
        return getStreamControl().getPaint().getColor();
    }

    /**
     * 获取笔宽度
     */
    public synchronized float getPenSize() {
        // Width of the default pen, id 0.
        return getStreamControl().getPenWidth();
    }

    /**
     * 动态添加点到当前播放
     */
    public void addPoints(List<LiveBezierPointEntity> points, boolean clearAll) {
        // Bulk-loads recorded points and jumps to the page they end on. Slot 0 keeps the last page
        // turn, 1 the last switch, 2 the last stroke start (pTag 0) and 3 the last pen point.
        // Those slots decide the jump and, through applyLastStatus, the pen state restored
        // afterwards.
        final LiveBezierPointEntity[] finalStatusInfo = new LiveBezierPointEntity[4];
        //0:doAction:翻页
        //1:doAction:切换题目/答案
        //2:pTag=0:最后一笔的起点
        //3:最后一个点
        synchronized (pendingPoints) {
            // Keeps drawLoop from draining during the bulk load; jumpToPage sets the flag again.
            drawReady = false;
            if (clearAll) {
                synchronized (pagePoints) {
                    for (List<LiveBezierPointEntity> pointList : pagePoints.values()) {
                        if (null != pointList) {
                            pointList.clear();
                            LiveLog.error("addPoints：清理已有数据");
                        }
                    }
                }
            } else {
                // Pending points are inserted at the front of the caller's list, so the list must
                // be modifiable; they are then classified before the new batch.
                points.addAll(0, pendingPoints);
            }
            pendingPoints.clear();
        }

        synchronized (pagePoints) {
            for (final LiveBezierPointEntity point : points) {
                classifyPoint(point, finalStatusInfo);
            }

            // Example: a page turn with id 5 to question page 3 and a later switch with id 8 and
            // value 1 give answer page 0. A page turn with id 9 after that switch keeps page 3 and
            // the turn's own mode.
            int toNum = 0;
            boolean gotoAnswer = false;
            boolean doJump = false;

            if (null != finalStatusInfo[0]) {
                toNum = finalStatusInfo[0].pNO;
                gotoAnswer = finalStatusInfo[0].showAnswerOrQuestion;
                doJump = true;
            }

            if (null != finalStatusInfo[1]) {
                gotoAnswer = finalStatusInfo[1].switchAnswerAndQuestion == 1;
                doJump = true;
                if (null != finalStatusInfo[0]) {
                    if (finalStatusInfo[0].id < finalStatusInfo[1].id) {
                        toNum = 0;
                    } else {
                        gotoAnswer = finalStatusInfo[0].showAnswerOrQuestion;
                    }
                }
            }

            if (doJump) {
                jumpToPage(toNum, gotoAnswer);
            } else {
                // With no page action, the current page is rebuilt so newly stored points appear.
                jumpToPage(currentPageIndex, answerShowing);
            }

            LiveLog.errorFormat("最后跳转到：%s-%s:%s", toNum, gotoAnswer, new Gson().toJson(finalStatusInfo));
            // Posted after the showPage that jumpToPage posts, so the pen state is restored once
            // the page is on screen.
            post(() -> applyLastStatus(finalStatusInfo));
        }
    }

    /**
     * Records points like processPoint but draws nothing: clear-screen entries empty their page
     * list and pen points are appended. Each slot is overwritten as the list is walked, so it ends
     * with the last matching entry.
     */
    private void classifyPoint(LiveBezierPointEntity point, LiveBezierPointEntity[] finalPageStatusInfo) {
        if (point.doAction) {
            if (point.clearScreen) {
                final String key =
                        String.format(Locale.CHINA, "%s-%s", point.pNO, point.showAnswerOrQuestion);
                final List<LiveBezierPointEntity> value = pagePoints.get(key);
                if (null != value) {
                    value.clear();
                }
            } else {
                if (point.pageTurning) {
                    finalPageStatusInfo[0] = point;
                } else {
                    finalPageStatusInfo[1] = point;
                }
            }
        } else {
            final String key =
                    String.format(Locale.CHINA, "%s-%s", point.pNO, point.showAnswerOrQuestion);
            List<LiveBezierPointEntity> value = pagePoints.get(key);
            if (null == value) {
                value = new ArrayList<>(1024);
                pagePoints.put(key, value);
            }
            value.add(point);

            // pTag 0 marks a stroke start, which setLastStatus later uses to restore the pen.
            if (point.pTag == 0) {
                finalPageStatusInfo[2] = point;
            }

            finalPageStatusInfo[3] = point;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Interrupting the loop's thread ends drawLoop; the flag below also stops it on its next
        // pass.
        if (null != drawFuture) {
            drawFuture.cancel(true);
        }
        drawThreadStopped = true;
        if (null != currentBitmap && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        if (null != canvasBitmap && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
        }
        // This also recycles blankBitmap, which is the same object.
        if (null != baseBitmap && !baseBitmap.isRecycled()) {
            baseBitmap.recycle();
        }
        recycleBitmaps();
        if (null != questionBitmaps) {
            for (Bitmap bitmap : questionBitmaps) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        if (null != answerBitmaps) {
            for (Bitmap bitmap : answerBitmaps) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    public void setProofRunnable(Runnable proofRunnable) {
        this.proofRunnable = proofRunnable;
    }

    /**
     * Adds the pencil as the top child when enabled and removes it when disabled; the instance is
     * kept for reuse.
     */
    public void setShowPencil(boolean showPencil) {
        this.showPencil = showPencil;
        if (showPencil) {
            if (null == pencilView) {
                pencilView = new LivePencileView(getContext());
            }
            if (indexOfChild(pencilView) < 0) {
                addView(pencilView);
            }
        } else {
            if (null != pencilView) {
                if (indexOfChild(pencilView) >= 0) {
                    removeView(pencilView);
                }
            }
        }
    }

    /**
     * Eraser icon and pencil are mutually exclusive: showing one hides the other. Gravity centres
     * the icon until moveEraser lays it out at a pen point.
     */
    public void setEraserChecked(boolean isCheck) {
        this.eraserChecked = isCheck;

        if (isCheck) {
            eraserView.setVisibility(VISIBLE);
        } else {
            eraserView.setVisibility(GONE);
        }

        LayoutParams layoutParams = (LayoutParams) eraserView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(eraserWidth, eraserHeight);
        }

        layoutParams.width = eraserWidth;
        layoutParams.height = eraserHeight;

        layoutParams.gravity = Gravity.CENTER;

        eraserView.setLayoutParams(layoutParams);

        setShowPencil(!isCheck);
    }

    /**
     * Runs on the UI thread after addPoints' jump. It restores eraser mode, width and start state
     * for the last stroke's id, but only when that stroke's page index equals the current one. The
     * colour goes to the default pen (id 0) through setPenColor.
     */
    public void setLastStatus(LiveBezierPointEntity[] status) {

        final LiveBezierPointEntity lastStrokeStart = status[2];
        final LiveBezierPointEntity lastPoint = status[3];

        if (null != lastStrokeStart) {
            if (lastStrokeStart.pNO == currentPageIndex) {
                setEraserForUid(lastStrokeStart.isEraser, lastStrokeStart.lId);
                setStrokeWidthFor(lastStrokeStart.strokeWidth, lastStrokeStart.lId);
                setPenColor(lastStrokeStart.color);
                //笔的坐标
                if (null != lastPoint) {
                    movePencil(lastPoint.x, lastPoint.y);
                }
                //恢复笔最后一次状态
                applyEraser(lastStrokeStart.isEraser, lastStrokeStart.lId);
            }
        }
    }

    /**
     * 设置笔颜色
     */
    public synchronized void setPenColor(int color) {
        // Sets the colour on renderer id 0 only.
        setStrokeColor(color, 0);
    }

    /**
     * 设置笔大小
     */
    public synchronized void setPenSize(float size) {
        // Sets the width on renderer id 0 only.
        setStrokeWidthFor(size, 0);
    }

    public synchronized boolean isAnswerShowing() {
        return this.answerShowing;
    }

    /**
     * Returns false when the map is missing or the id has no entry.
     */
    public synchronized boolean isPointerDown(long uid) {
        if (pointerDown == null) {
            return false;
        }
        Boolean result = pointerDown.get(uid);
        return result != null && result;
    }

    /**
     * Same one-based label format as getPageKey, for any page and mode.
     */
    public synchronized String getPageKeyFor(boolean answerShowing, int currentPageIndex) {
        return (answerShowing ? "A:P" : "Q:P") + (currentPageIndex + 1);
    }
}
