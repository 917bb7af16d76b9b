/*
 * Shows a handwriting board as two stacked image layers: a page background and a transparent
 * foreground that strokes are drawn on, with optional eraser and pencil cursors above them. Pages
 * exist in two modes, question and answer. Each mode has a background array and a foreground cache
 * array of up to MAX_PAGES slots, and paging, mode changes and replay keep only a few pages in
 * memory while moving the rest to a DiskLruCache keyed by live id, mode and page. Live drawing
 * runs beginStroke, addPoint and endStroke per stream id, and each StrokeRenderer path is painted
 * onto the current foreground. Replay scans action points for clear ids, page turns and mode
 * switches, draws every page offscreen, then restores the final page and any open stroke on the UI
 * thread. setVideoInfo must run before drawing or paging, and disk work runs on ThreadPoolUtil
 * background threads.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * 手写画板框架类
 *
 */
public class LiveRecordPlayView_back extends FrameLayout {
    /*
    1) 初始化Bitmap
    2) 将题目、答案Bitmap按liveid，答案题目标识，页码索引存入disckLRUCache
    3) 随机读取：指定页码读取
    4) 随机写入：指定页码写入
    5) 顺序读取：缓存策略为当前页，前一页，后一页
    6) 顺序写入：翻页。将翻页前的数据写入disckLRUCache；
    */
    public static final int MAX_PAGES = 100;

    /**
     * ARGB ints; -65536 and -16777216 equal Color.RED and Color.BLACK.
     */
    private static int colorRed = -65536;
    private static int colorBlue = -15296549;
    private static int colorBlack = -16777216;

    /**
     * Child views stacked by initViews in the order they are added, so fgView draws over bgView
     * and eraserView over both.
     */
    private ImageView bgView;
    private ImageView fgView;//foreground
    private ImageView eraserView; // 橡皮擦鼠标显示
    private LivePencileView pencilView; // 笔
    /**
     * Caller-supplied page-sized bitmap. Its width and height size every new foreground, stroke
     * renderer and replay canvas, so most drawing paths need setVideoInfo to have set it first.
     */
    private Bitmap blankBitmap;//空白图

    private Bitmap bgBitmap;//背景
    /**
     * The foreground shown in fgView and drawn on by redrawStroke. goToPage and toggleMode also
     * store it into a cache slot, so the same object can be referenced from the cache arrays.
     */
    private volatile Bitmap fgBitmap;//前景

    /**
     * Set only after initDiskCache succeeds; deleteCacheFile builds a File from it.
     */
    private String cacheDirPath;//disk缓存路径
    private boolean pencilShown; // 是否显示笔书写
    private boolean eraserChecked; // 是否显示橡皮擦

    /**
     * Per stream id, whether a stroke has begun and not yet ended; replayPage uses it to tell
     * whether a point continues an open stroke.
     */
    private LongSparseArray<Boolean> strokeDownStates; // 笔画是否开始
    /**
     * One StrokeRenderer per stream id, created lazily by getStrokeState; stream 0 is the live
     * display stream.
     */
    private HashMap<Long, StrokeRenderer> strokeStates;//id-stroke


    /**
     * 画笔状态结构体
     *
     * @param streamId
     * @return
     */
    @SuppressLint("UseSparseArrays")
    private StrokeRenderer getStrokeState(long streamId) {//从内存缓存画笔状态结构体

        // Created on first use with room for a few streams.
        if (strokeStates == null) {
            strokeStates = new HashMap<>(4);
        }

        // A missing renderer is created at the blank page's size, or at the first question
        // background's size when the blank is unusable. After that the same renderer keeps the
        // stream's pen colour, width and eraser state.
        StrokeRenderer state = strokeStates.get(streamId);
        if (state == null) {
            int width, height;
            if (blankBitmap != null && !blankBitmap.isRecycled()) {
                width = blankBitmap.getWidth();
                height = blankBitmap.getHeight();
            } else {
                width = questionBitmaps[0].getWidth();
                height = questionBitmaps[0].getHeight();
            }
            state = new StrokeRenderer(width, height);
            strokeStates.put(streamId, state);
        }

        return state;
    }


    /**
     * The live stream is always id 0.
     */
    private StrokeRenderer getStreamControl() {
        return getStrokeState(0L);
    }

    /**
     * 白色像素转为透明，其余像素按颜色深浅设定透明度
     *
     * @param bitmap  原图
     * @param recycle 是否回收原图
     * @return 新图，原图无效时返回null
     */
    public static Bitmap whiteToTransparent(Bitmap bitmap, boolean recycle) {
        // Works on a copy of all pixels. Fully transparent pixels (0) are kept, opaque white (-1)
        // becomes transparent, and every other pixel keeps its RGB but gets an alpha taken from
        // how dark it is.
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int count = width * height;
            int[] pixels = new int[count];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int idx = 0; idx < count; idx++) {
                if (pixels[idx] != 0) {
                    if (pixels[idx] == -1) {
                        pixels[idx] = 0;
                    } else {
                        int alpha = 255;
                        int red = pixels[idx] >> 16 & 0xff;
                        int green = pixels[idx] >> 8 & 0xff;
                        int blue = pixels[idx] & 0xff;
                        // darkness is 255 minus the smallest channel. Near-grey pixels, whose
                        // channel spread is under 10, get 60 more when min is below 90 or 30 more
                        // when it is below 128; coloured pixels always get 30 more. Example: grey
                        // (80,80,80) gives 175+60 = 235, while pure red (255,0,0) gives 255+30 =
                        // 285, which leaves alpha at 255.
                        int min = Math.min(Math.min(red, green), blue);
                        int darkness = 255 - min;
                        if (Math.max(Math.max(red, green), blue) - min < 10) {
                            // 接近灰色
                            if (min < 90) {
                                darkness += 60;
                            } else if (min < 128) {
                                darkness += 30;
                            }
                        } else {
                            darkness += 30;
                        }
                        if (darkness < 0) {
                            alpha = 0;
                        } else if (darkness <= 255) {
                            alpha = darkness;
                        }
                        // Because + binds tighter than &, this is ((alpha << 24) + 0xFFFFFF) &
                        // pixel. The RGB bits are kept, and the new alpha is ANDed with the old
                        // one, which for an opaque source pixel is just alpha.
                        pixels[idx] = (alpha << 24) + 16777215 & pixels[idx];
                    }
                }
            }
            // Uses the static bitmapConfig, so the result's config follows whatever setVideoInfo
            // last set.
            Bitmap result = Bitmap.createBitmap(pixels, width, height, bitmapConfig);
            // The source is recycled only on request; callers passing true must not use it
            // afterwards.
            if (result != bitmap && recycle) {
                bitmap.recycle();
            }
            return result;
        }
        return null;
    }

    /**
     * White page used as the background when a page index lies past the background array.
     */
    private Bitmap fallbackBitmap;
    /**
     * Background image per page, sized to the page counts in setVideoInfo and filled lazily from
     * disk, so slots may be null.
     */
    private Bitmap[] questionBitmaps;
    private Bitmap[] answerBitmaps;

    /**
     * Takes ready-made question and answer backgrounds. The bitmap config comes from the first
     * question image, so questionBitmaps must hold at least one element.
     */
    @Deprecated
    public LiveRecordPlayView_back setVideoInfoWithBitmaps(Bitmap[] questionBitmaps, Bitmap[] answerBitmaps, Bitmap emptyBitmap) {
        if (emptyBitmap == null || emptyBitmap.isRecycled()) {
            throw new RuntimeException("setBaseVideoInfo()中emptyBitmap不可为空");
        }

        bitmapConfig = questionBitmaps[0].getConfig();
        blankBitmap = emptyBitmap;//空
        emptyBitmapForCopy = emptyBitmap.copy(bitmapConfig, true);
        // The copy is filled white and becomes the fallback; blankBitmap itself stays untouched as
        // the size template.
        Canvas canvas = new Canvas(emptyBitmapForCopy);
        canvas.drawColor(Color.WHITE);
        fallbackBitmap = emptyBitmapForCopy;// 坏掉的图片，显示白色框

        this.questionBitmaps = questionBitmaps;
        this.answerBitmaps = answerBitmaps;
        showingAnswer = false;//false代表现实题目
        // Order matters: applyBackground picks the background for the current page and mode,
        // refreshBackground shows it, and resetForeground then gives a fresh blank drawing layer.
        applyBackground();
        refreshBackground();//显示bgView
        resetForeground();//创建一个新的空白前景
        originalWidth = emptyBitmap.getWidth();
        originalHeight = emptyBitmap.getHeight();
        return this;
    }

    /**
     * Prepares for a live id. Arrays sized to the page counts start empty and are filled on a
     * background thread from disk entries keyed by liveId.
     */
    public LiveRecordPlayView_back setVideoInfo(long liveId, int questionPages, int answerPages, Bitmap emptyBitmap) {
        if (emptyBitmap == null || emptyBitmap.isRecycled()) {
            throw new RuntimeException("setBaseVideoInfo()中emptyBitmap不可为空");
        }

        // Must be set before initPages runs, since every disk key embeds it.
        this.liveId = liveId;

        bitmapConfig = emptyBitmap.getConfig();
        blankBitmap = emptyBitmap;
        emptyBitmapForCopy = emptyBitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(emptyBitmapForCopy);
        canvas.drawColor(Color.WHITE);
        fallbackBitmap = emptyBitmapForCopy;// 坏掉的图片，显示白色框

        this.questionBitmaps = new Bitmap[questionPages];
        this.answerBitmaps = new Bitmap[answerPages];
        originalWidth = emptyBitmap.getWidth();
        originalHeight = emptyBitmap.getHeight();
        // Loading runs off the UI thread. The disk cache opened by the constructor's own
        // background task may not be ready yet, in which case each page load logs and leaves the
        // slot null.
        ThreadPoolUtil.execute3(() -> initPages(answerPages));
        return this;
    }

    /**
     * Preloads question pages 0 and 1 and answer page 0, both backgrounds and saved foregrounds,
     * then hands back to the UI thread.
     */
    private void initPages(int answerPages) {
        // 问题第一页
        loadPageFromDisk(false, 0);
        // 问题第二页
        loadPageFromDisk(false, 1);
        // 答案第一页(可能没有也是空)
        if (answerPages > 0) {
            loadPageFromDisk(true, 0);
        }
        // 显示空白问题
        post(this::showBlankQuestionPage);
    }


    // 本来就是同步的
    public synchronized boolean nextPage() {
        // Returns false without moving when already on the last slot. Otherwise it returns true
        // only when the move reached the last slot, e.g. going from 98 to 99.
        if (currentPage == MAX_PAGES - 1) {
            return false;
        }
        goToPage(currentPage + 1);

        return currentPage == MAX_PAGES - 1;
    }

    // 本来就是同步的
    public synchronized Boolean previousPage() {
        // Returns false when already on page 0. After moving it returns whether earlier pages
        // remain: going from 1 to 0 gives false, from 3 to 2 gives true.
        if (currentPage == 0) {
            return false;
        }
        // 获取已经绘制好的前景图xxxBitmaps
        // 获取空白新的前景图fgBitmap、将之前的图片回收
        // 保存xxxBitmaps[currentPage]=fgBitmap
        // 各种回收
        goToPage(currentPage - 1);

        return currentPage > 0;
    }

    /**
     * 切换到指定页码
     *
     * @param number
     */
    public synchronized void goToPage(int number) {
        // Out-of-range targets are clamped to 0..MAX_PAGES-1, not rejected.
        if (number < 0) number = 0;
        if (number > MAX_PAGES - 1) number = MAX_PAGES - 1;
        Bitmap[] refFrontBitmaps = showingAnswer ? cachedAnswerPages : cachedQuestionPages;
        if (fgBitmap == null || fgBitmap.isRecycled()) {
            fgBitmap = Bitmap.createBitmap(blankBitmap.getWidth(), blankBitmap.getHeight(), bitmapConfig);
        }
        // 旧的前景引用，需要回收
        Bitmap oldFg = refFrontBitmaps[currentPage];
        refFrontBitmaps[currentPage] = fgBitmap;
        if (oldFg != null && !oldFg.isRecycled() && oldFg != refFrontBitmaps[currentPage]) {
            recycleList.add(oldFg);
        }

        // 新的前景引用
        if (refFrontBitmaps[number] == null || refFrontBitmaps[number].isRecycled()) {
            refFrontBitmaps[number] = Bitmap.createBitmap(blankBitmap.getWidth(), blankBitmap.getHeight(), bitmapConfig);//创建bitmap
        }
        // The background is chosen and shown before the foreground switch, so both layers change
        // within this synchronized call.
        setBgBitmap(number);
        refreshBackground();

        fgBitmap = refFrontBitmaps[number];
        refreshForeground();

        // 预加载前后页
        final int fNumber = number;
        final int fCurrentPage = currentPage;
        ThreadPoolUtil.execute3(() -> onPageChanged(fCurrentPage, fNumber));

        // Updated after the task is scheduled; the task works from its own copy of the old index.
        currentPage = number;

        // Queued bitmaps, including the slot content replaced above, are recycled here on the
        // calling thread.
        recycleDiscardedBitmaps();
    }

    /**
     * 跳转到指定页码
     *
     * @param number
     */
    public synchronized void jumpToPage(int number) {
        if (number < 0) number = 0;
        if (number > MAX_PAGES - 1) number = MAX_PAGES - 1;
        // 新的前景
        Bitmap[] refFrontBitmaps = showingAnswer ? cachedAnswerPages : cachedQuestionPages;
        fgBitmap = refFrontBitmaps[number];
        if (fgBitmap == null || fgBitmap.isRecycled()) {
            fgBitmap = Bitmap.createBitmap(blankBitmap.getWidth(), blankBitmap.getHeight(), bitmapConfig);//创建bitmap
        }
        refreshForeground();
        setBgBitmap(number);
        refreshBackground();
        currentPage = number;
    }

    /**
     * true selects the answer cache and false the question cache. Out-of-range indexes are ignored
     * silently, and the slot is overwritten without recycling what it held.
     */
    public void setPageBitmap(boolean showingQuesOrAnswer, int pagenumber, Bitmap pageBitmap) {
        if (pagenumber >= 0 && pagenumber < MAX_PAGES) {
            Bitmap[] refFrontBitmaps = showingQuesOrAnswer ? cachedAnswerPages : cachedQuestionPages;
            refFrontBitmaps[pagenumber] = pageBitmap;
        }
    }

    /**
     * 缓存图片返回null
     *
     * @param showingQuesOrAnswer
     * @param pagenumber
     * @return
     */
    public Bitmap getPageBitmap(boolean showingQuesOrAnswer, int pagenumber) {
        // Returns null for an out-of-range index, an empty slot or a recycled bitmap; otherwise it
        // returns the cached layer itself.
        if (pagenumber >= 0 && pagenumber < MAX_PAGES) {
            Bitmap[] refFrontBitmaps = showingQuesOrAnswer ? cachedAnswerPages : cachedQuestionPages;
            return refFrontBitmaps[pagenumber] == null || refFrontBitmaps[pagenumber].isRecycled() ? null : refFrontBitmaps[pagenumber];
        } else {
            return null;
        }
    }

    /**
     * Live drawing uses stream 0.
     */
    public synchronized LiveRecordPlayView_back beginStroke(boolean isEraser) {
        return beginStroke(isEraser, 0L);
    }

    /**
     * @param isEraser 是否是橡皮
     * @param streamId 展现是0
     */
    public synchronized LiveRecordPlayView_back beginStroke(boolean isEraser, long streamId) {

        // 开始笔画（类型、样式）
        getStrokeState(streamId).setEraser(isEraser);//画笔设置
        getStrokeState(streamId).start();
        // The pencil cursor mirrors the eraser flag only while it is shown.
        if (pencilShown && pencilView != null) {
            pencilView.setEraser(isEraser);
        }

        // Paints whatever the renderer's path holds right after start onto the foreground before
        // the stroke is marked down.
        redrawStroke(streamId);

        // 记录状态
        setStrokeDown(streamId, true);

        return this;
    }

    /**
     * Live points go to stream 0; tag is not used by the stream-0 path below.
     */
    public synchronized LiveRecordPlayView_back addPoint(float x, float y, float force, String tag) {
        return addPoint(x, y, force, tag, 0L);
    }

    /**
     * 添加数据点
     *
     * @param x
     * @param y
     * @param force
     * @param streamId
     * @return
     */
    public synchronized LiveRecordPlayView_back addPoint(float x, float y, float force, String tag, long streamId) {
        // 追加点

        getStrokeState(streamId).addPointAndFlush(x, y, force);
        // The cursor and pencil follow each point before the stroke is repainted; moveEraserCursor
        // does nothing unless the eraser cursor is enabled.
        moveEraserCursor(x, y);
        if (pencilShown) {
            drawPencilAt(x, y);
        }

        // Each point repaints the renderer's whole current path onto fgBitmap, so the visible
        // stroke builds up point by point.
        redrawStroke(streamId);

        return this;
    }

    private void moveEraserCursor(float x, float y) {
        // Without the eraser option the cursor view is hidden and needs no positioning.
        if (!eraserChecked) return;
        if (this.eraserView != null) {
            // displayMatrix holds x offset, y offset and scale for mapping page coordinates to
            // view pixels, matching FIT_CENTER: the smaller of the two ratios, with leftover space
            // split evenly. It is computed once on first use and reused afterwards.
            if (displayMatrix == null) {
                displayMatrix = new double[3];//变换矩阵
                displayMatrix[0] = 0d;
                displayMatrix[1] = 0d;
                displayMatrix[2] = 1d;
                // 按比例缩放并居中
                int viewW = getWidth(), viewH = getHeight();
                double scaleW = viewW * 1d / blankBitmap.getWidth();
                double scaleH = viewH * 1d / blankBitmap.getHeight();
                // Example: a 1000x600 view over an 800x600 page gives scaleW 1.25 and scaleH 1.0,
                // so the scale is 1.0, the x offset is (1000-800)/2 = 100 and the y offset is 0.
                displayMatrix[2] = scaleW > scaleH ? scaleH : scaleW;
                displayMatrix[0] = (viewW - blankBitmap.getWidth() * displayMatrix[2]) / 2d;
                displayMatrix[1] = (viewH - blankBitmap.getHeight() * displayMatrix[2]) / 2d;
            }
            float cellX = (float) (x * displayMatrix[2]);
            float cellY = (float) (y * displayMatrix[2]);


            double offsetx = cellX;
            double offsety = cellY;
            double leftOffset = offsetx;
            double topOffset = offsety;
            double rightOffset = offsetx;
            double bottomOffset = offsety;

            // 以触点为中心
            double sub_x = eraserWidth / 2;
            double sub_y = eraserHeight / 2;
            leftOffset -= sub_x;
            topOffset -= sub_y;
            rightOffset += sub_x;
            bottomOffset += sub_y;
            double lPadding = (leftOffset + displayMatrix[0]);
            double tPadding = (topOffset + displayMatrix[1]);
            double rPadding = (rightOffset + displayMatrix[0]);
            double bPadding = (bottomOffset + displayMatrix[1]);
            // layout() positions the view directly in this FrameLayout's coordinates.
            this.eraserView.layout((int) lPadding, (int) tPadding, (int) rPadding, (int) bPadding);
        }
    }

    /**
     * Repeats the pencilShown check, so restoreState can call it without checking first.
     */
    private void drawPencilAt(float x, float y) {
        if (pencilShown && this.pencilView != null) {
            this.pencilView.moveTo(x, y);
        }
    }

    /**
     * Ends the live stream 0.
     */
    public synchronized LiveRecordPlayView_back endStroke() {
        return endStroke(0L);
    }

    /**
     * @param streamId
     * @return
     */
    public synchronized LiveRecordPlayView_back endStroke(long streamId) {

        // 清空
        getStrokeState(streamId).clear();
        // 重新绘制
        redrawStroke(streamId);

        // The pencil trail is cleared only while shown. The stroke is then marked not down, which
        // isStrokeDown and replay rely on.
        if (pencilShown && this.pencilView != null) {
            pencilView.clear();
        }

        // 记录状态
        setStrokeDown(streamId, false);

        return this;
    }

    /**
     * Repaints the live stream 0.
     */
    public synchronized void redrawStroke() {
        redrawStroke(0L);
    }

    public synchronized void redrawStroke(long streamId) {
        // 重绘
        Path path = getStrokeState(streamId).getPath();//得到的笔迹
        Paint paint = getStrokeState(streamId).getPaint();//对应画笔

        // 把笔迹绘制到前景图上
        if (blankBitmap != null && !blankBitmap.isRecycled()) {
            if (fgBitmap == null || fgBitmap.isRecycled()) {
                fgBitmap = blankBitmap.copy(bitmapConfig, true);
            }

            // The draw filter switches on anti-aliasing and bitmap filtering for this canvas
            // whatever flags the paint carries.
            Canvas canvas = new Canvas();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.setBitmap(fgBitmap);
            canvas.drawPath(path, paint);
            // postInvalidate allows this to run off the UI thread; the view redraws on its next
            // frame.
            fgView.postInvalidate();
        }
    }

    /**
     * Sets the live stream 0 colour.
     */
    public synchronized LiveRecordPlayView_back setPenColor(int color) {
        return setPenColor(color, 0L);
    }

    /**
     * @param paintColor 画笔颜色
     * @param streamId   展现0
     * @return
     */
    public synchronized LiveRecordPlayView_back setPenColor(int paintColor, long streamId) {
        // Set directly on the renderer's Paint, so it also affects later repaints of a stroke
        // already in progress on that stream.
        getStrokeState(streamId).getPaint().setColor(paintColor);
        return this;
    }

    /**
     * Sets the live stream 0 width.
     */
    public synchronized LiveRecordPlayView_back setPenSize(float penWidth) {
        return setPenSize(penWidth, 0L);
    }

    /**
     * @param penWidth
     * @param streamId
     * @return
     */
    public synchronized LiveRecordPlayView_back setPenSize(float penWidth, long streamId) {
        // Width is kept on the renderer and applies to that stream only.
        getStrokeState(streamId).setPenWidth(penWidth);
        return this;
    }


    /**
     * 绘制笔迹，实时显示
     *
     * @param canvas
     * @param streamId
     */

    public synchronized void drawStroke(Canvas canvas, long streamId) {
        // Draws the stream's current path on any given canvas without touching fgBitmap;
        // replayPage uses it to render offscreen pages.
        if (canvas == null)
            return;
        Path path = getStrokeState(streamId).getPath();//得到的笔迹
        Paint paint = getStrokeState(streamId).getPaint();//对应画笔
        canvas.drawPath(path, paint);//画笔绘制
    }

    /**
     * Switches the live stream 0.
     */
    public synchronized LiveRecordPlayView_back setEraserMode(boolean enabled) {
        return setEraserMode(enabled, 0L);
    }

    /**
     * @param enabled
     * @param streamId
     * @return
     */
    public synchronized LiveRecordPlayView_back setEraserMode(boolean enabled, long streamId) {
        // Sets the stream's eraser flag and also shows or hides the eraser cursor, which is shared
        // by every stream.
        getStrokeState(streamId).setEraser(enabled);
        // 设置橡皮框框
        setEraserChecked(enabled);
        return this;
    }


    public synchronized int getCurrentPageIndex() {
        return currentPage;
    }

    public synchronized String getPageKey() {
        // Key is a mode prefix plus the 1-based page: answer mode on index 2 gives "A:P3",
        // question mode on index 0 gives "Q:P1".
        return (showingAnswer ? "A:P" : "Q:P") + (currentPage + 1);
    }
    /**
     * Same format for a given mode and index; the parameters shadow the fields.
     */
    public synchronized String getPageKeyFor(boolean showingAnswer,int currentPage) {
        return (showingAnswer ? "A:P" : "Q:P") + (currentPage + 1);
    }

    public synchronized int getPenColor() {
        // Pen colour and size are reported for the live stream 0 only.
        return this.getStreamControl().getPaint().getColor();
    }

    public synchronized float getPenSize() {
        return this.getStreamControl().getPenWidth();
    }

    /**
     * Stores a background under "bg-<liveId>-<mode>-<page>", the key loadPageFromDisk reads, where
     * true as the mode flag means answer. Example: live 7, answer page 0 gives "bg-7-true-0". The
     * bitmap is written but not recycled.
     */
    public boolean saveBackgroundBitmap(long liveId, Bitmap bgBmp, boolean showingQuesOrAnswer, int pagenumber ) {
        String key = String.format(Locale.CHINA, "bg-%s-%s-%s", liveId, showingQuesOrAnswer, pagenumber);
        if (bgBmp != null && !bgBmp.isRecycled()) {
            boolean saveResult = saveBitmapToDisk(bgBmp, key);
            return saveResult;
        } else {
            if (bgBmp == null) {
                LiveLog.error(key + "未能成功保存:bitmap==null");
            } else {
                LiveLog.error(key + "未能成功保存:bitmap isRecycled");
            }
        }
        return false;
    }

    public synchronized void resetAll() {
        // Recycles every cached foreground and the shown one, leaving the recycled objects in
        // their slots, where readers check isRecycled; showBlankQuestionPage then installs a new
        // blank page.
        currentPage = 0;

        for (int i = 0; i < cachedQuestionPages.length; i++) {
            Bitmap bmpTemp = cachedQuestionPages[i];
            if (bmpTemp != null && !bmpTemp.isRecycled()) {
                bmpTemp.recycle();
            }
        }

        for (int i = 0; i < cachedAnswerPages.length; i++) {
            Bitmap bmpTemp = cachedAnswerPages[i];
            if (bmpTemp != null && !bmpTemp.isRecycled()) {
                bmpTemp.recycle();
            }
        }
        if (fgBitmap != null && !fgBitmap.isRecycled()) {
            fgBitmap.recycle();
        }


        showBlankQuestionPage();//参考初始化
    }

    public void releaseBitmaps() {
        // The shown foreground is queued instead of recycled, since fgView may still display it,
        // and it is skipped while recycling the cache slots it may share. The next
        // recycleDiscardedBitmaps call frees it.
        if (fgBitmap != null && !fgBitmap.isRecycled()) {
            this.recycleList.add(fgBitmap);
        }

        for (int i = 0; i < cachedQuestionPages.length; i++) {
            Bitmap bmpTemp = cachedQuestionPages[i];
            if (bmpTemp != null && !bmpTemp.isRecycled() && bmpTemp != fgBitmap) {
                bmpTemp.recycle();
            }
        }
        // Fresh empty arrays of MAX_PAGES slots replace the old ones.
        cachedQuestionPages = new Bitmap[MAX_PAGES];

        for (int i = 0; i < cachedAnswerPages.length; i++) {
            Bitmap bmpTemp = cachedAnswerPages[i];
            if (bmpTemp != null && !bmpTemp.isRecycled() && bmpTemp != fgBitmap) {
                bmpTemp.recycle();
            }
        }
        cachedAnswerPages = new Bitmap[MAX_PAGES];
        fgBitmap = null;
        System.gc();
    }

    /**
     * 模式切换
     */
    public synchronized void flipMode() {
        // Switches mode and goes to page 0 without storing the current foreground in its slot. If
        // the new mode has page 0 cached, it is shown with its background; otherwise a blank page
        // is set up for that mode.
        currentPage = 0;
        showingAnswer = !showingAnswer;
        Bitmap[] bitmaps = showingAnswer ? cachedAnswerPages : cachedQuestionPages;
        if (bitmaps[currentPage] == null || bitmaps[currentPage].isRecycled()) {
            // 当前前景可能仍是缓存页，不在此回收
            fgBitmap = null;
            // 空白页
            if (showingAnswer) {
                showBlankAnswerPage();
            } else {
                showBlankQuestionPage();
            }
        } else {
            fgBitmap = bitmaps[currentPage];
            refreshForeground();
            applyBackground();
            refreshBackground();
        }

    }

    /**
     * 切换习题和解析
     */
    public synchronized void toggleMode() {
        // Unlike flipMode, the current foreground is first stored in the current page's slot, and
        // the object it replaces is queued for recycling.
        Bitmap[] bitmaps = showingAnswer ? cachedAnswerPages : cachedQuestionPages;
        Bitmap oldBitmap = bitmaps[currentPage];
        bitmaps[currentPage] = fgBitmap;//保存当前前景
        if (oldBitmap != null && !oldBitmap.isRecycled() && oldBitmap != bitmaps[currentPage]) {
            recycleList.add(oldBitmap);
        }

        // Every mode change starts at page 0 of the other mode.
        currentPage = 0;

        if (this.showingAnswer) {
            this.showingAnswer = false;
        } else {
            this.showingAnswer = true;
        }
        // 获取切换后模式的第一页前景
        bitmaps = showingAnswer ? cachedAnswerPages : cachedQuestionPages;
        // Page 0 of the new mode is shown if cached; otherwise a blank page is built, and
        // recycleDiscardedBitmaps then frees what was queued above.
        fgBitmap = bitmaps[currentPage];
        if (fgBitmap == null || fgBitmap.isRecycled()) {
            // 空白页
            if (showingAnswer) {
                showBlankAnswerPage();
            } else {
                showBlankQuestionPage();
            }
        } else {
            refreshForeground();
            applyBackground();
            refreshBackground();
        }

        recycleDiscardedBitmaps();
        // The new mode is copied for the background task, which writes the other mode's pages
        // beyond page 0 to disk and preloads page 1 of the new mode.
        final boolean finalShowingAnswer = showingAnswer;
        ThreadPoolUtil.execute3(() -> onModeSwitched(finalShowingAnswer));
    }

    public synchronized void switchToMode(int mode) {   // mode 1=答案，2=题目
        // answerMode is true when the current mode already matches the request, so toggleMode runs
        // only on a mismatch. Example: showing questions with mode 1 gives false and toggles to
        // answers; showing answers with mode 1 gives true and nothing changes.
        Boolean answerMode = (showingAnswer && mode == 1) || (!showingAnswer && mode == 2);
        if (!answerMode) {
            toggleMode();
        }
    }


    /**
     * 直播ID
     */
    private long liveId;//直播ID

    /**
     * Runs on a pool thread, scheduled by goToPage.
     */
    private void onPageChanged(int oldPage, int newPage) {
        // 预加载前后页
        preloadAdjacentPages(oldPage, newPage);
    }

    /**
     * Runs on a pool thread, scheduled by toggleMode.
     */
    private void onModeSwitched(boolean toAnswer) {
        switchModeBitmaps(toAnswer);
    }

    public LiveRecordPlayView_back(@NonNull Context context) {
        this(context, null);
    }

    public LiveRecordPlayView_back(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Static, so shared by every instance and overwritten by the latest setVideoInfo call; -1
     * until then.
     */
    private static double originalHeight = -1;
    private static double originalWidth = -1;

    public static double getOriginalHight() {
        return originalHeight;
    }

    public static double getOriginalWidth() {
        return originalWidth;
    }

    /**
     * The disk cache opens on a pool thread while views are built synchronously, so saves and
     * loads made before it finishes find diskCache null and fail with a log entry.
     */
    public LiveRecordPlayView_back(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThreadPoolUtil.execute3(this::initDiskCache);//磁盘初始化
        initViews();
    }

    /**
     * 初始化磁盘缓存
     */
    private boolean initDiskCache() {
        // Prefers external cache storage and falls back to the internal cache directory; the
        // live_view subfolder holds the DiskLruCache files.
        File cacheDir = this.getContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = this.getContext().getCacheDir();
        }
        if (cacheDir == null) {
            LiveLog.error("无法获取缓存目录");
            return false;
        }

        File outFile = null;
        outFile = new File(cacheDir.getAbsolutePath() + "/live_view/");//磁盘缓存目录
        // A failed mkdirs leaves the cache unopened and cacheDirPath unset.
        if (!outFile.exists()) {
            boolean ret = outFile.mkdirs();
            if (!ret) {
                LiveLog.error("无法创建缓存目录子目录");
                return false;
            }
        }

        cacheDirPath = cacheDir.getAbsolutePath() + "/live_view/";
        try {
            // App version 1 and one value per entry, written and read at index 0. The size limit
            // is 20 MiB times 65, i.e. 1300 MiB. An IOException leaves diskCache null and returns
            // false.
            this.diskCache = DiskLruCache.open(outFile, 1, 1, 20 * 1024 * 1024 * 65);//缓存硬盘
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 删除磁盘文件
     */
    private void deleteCacheFile() {
        // Deletes only the direct children of the cache folder, then the folder itself, which
        // File.delete removes only once it is empty. cacheDirPath must already be set.
        File cacheDir = new File(cacheDirPath);
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        cacheDir.delete();
    }

    /**
     * 关闭磁盘缓存
     */
    private synchronized void closeDiskCache() {
        // Close errors are only printed; diskCache is nulled either way, so later saves and loads
        // report it unavailable.
        if (diskCache != null) {
            try {
                diskCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            diskCache = null;
        }
    }

    private void initViews() {
        bgView = new ImageView(getContext());
        bgView = new ImageView(getContext());
        fgView = new ImageView(getContext());
        eraserView = new ImageView(getContext());

        // 背景页面
        // 内容页面

        bgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // FIT_CENTER on both layers keeps strokes aligned with the background when both share the
        // page size; moveEraserCursor reproduces the same mapping.
        fgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Hidden until setEraserChecked turns it on.
        eraserView.setImageResource(R.mipmap.live_ico_eraser_c);
        eraserView.setVisibility(GONE);
        // Add order sets drawing order: background, then foreground, then eraser cursor on top.
        // The pencil view added later by setShowPencil sits above all three.
        addView(bgView);
        addView(fgView);
        addView(eraserView);

        // Only the two page layers fill the parent; the eraser gets its own fixed size in
        // setEraserChecked.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fgView.setLayoutParams(lp);
        bgView.setLayoutParams(lp);
    }

    /**
     * 缓存的bitmap,缓存原始图片或答案图片的bitmap
     */
    private Bitmap[] cachedQuestionPages = new Bitmap[MAX_PAGES];
    /**
     * Foreground drawing layers per page for each mode, indexed 0..MAX_PAGES-1. A slot is null
     * when the page is only on disk or was never drawn.
     */
    private Bitmap[] cachedAnswerPages = new Bitmap[MAX_PAGES];

    /**
     * volatile so background tasks read the latest page and mode; changes that touch both still go
     * through synchronized methods.
     */
    private volatile int currentPage = 0;
    private volatile boolean showingAnswer;

    /**
     * Eraser cursor size in view pixels; also used to centre it in moveEraserCursor.
     */
    private int eraserWidth = 48;
    private int eraserHeight = 42;
    /**
     * Lazily filled page-to-view mapping: x offset, y offset, scale.
     */
    private double[] displayMatrix;


    /**
     * White copy of the blank page, used as fallbackBitmap.
     */
    private Bitmap emptyBitmapForCopy;
    /**
     * Bitmaps waiting to be recycled. A Vector, so concurrent adds are synchronized; it is drained
     * in recycleDiscardedBitmaps.
     */
    private final Vector<Bitmap> recycleList = new Vector<>();
    private DiskLruCache diskCache;//磁盘缓存

    /**
     * Static and public: every instance, and whiteToTransparent, create bitmaps with the config of
     * the most recent setVideoInfo call.
     */
    public static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * 设置是否显示橡皮边框
     *
     * @param eraser
     */
    public void setEraserChecked(boolean eraser) {
        // The cursor view gets a fixed 48x42 size, centred by gravity until moveEraserCursor lays
        // it out at a touch point. Existing LayoutParams are reused.
        this.eraserChecked = eraser;
        if (eraser) {
            eraserView.setVisibility(VISIBLE);
        } else {
            eraserView.setVisibility(GONE);
        }
        LayoutParams layoutParams0 = (LayoutParams) eraserView.getLayoutParams();
        if (layoutParams0 == null) {
            layoutParams0 = new LayoutParams(eraserWidth, eraserHeight);
        }
        layoutParams0.width = eraserWidth;
        layoutParams0.height = eraserHeight;
        layoutParams0.gravity = Gravity.CENTER;
        eraserView.setLayoutParams(layoutParams0);
    }

    /**
     * 设置是否显示钢笔样式
     *
     * @param showPencile
     */
    public void setShowPencil(boolean showPencile) {
        // The pencil view is created once and reused; indexOfChild keeps it from being added twice
        // or removed when absent.
        this.pencilShown = showPencile;
        if (showPencile) {

            if (this.pencilView == null) {
                this.pencilView = new LivePencileView(this.getContext());
            }

            if (indexOfChild(this.pencilView) < 0) {
                addView(this.pencilView);
            }
        } else {
            if (this.pencilView != null && indexOfChild(this.pencilView) >= 0) {
                removeView(this.pencilView);
            }
        }
    }


    /**
     * 回放
     *
     * @param data    点集合
     * @param adwords 动作点（翻页、清屏、切换模式）
     * @param all     是否全部清空
     */
    public synchronized void replayPoints(List<LiveBezierPointEntity> data, List<LiveBezierPointEntity> adwords, boolean all) {
        // With all set, every cached page is dropped first, and resetPages below won't save cached
        // pages to disk.
        if (all) {
            releaseBitmaps();
        }
        // Actions are scanned first. This yields per-page clear ids, the last page turn that still
        // counts and the final mode, which the point replay and restore depend on.
        ActionScanner actionScanner = new ActionScanner(adwords).scan();
        LiveBezierPointEntity latestPageTurnAction = actionScanner.getPageTurnAction();
        boolean toAnswer = actionScanner.isSwitchToAnswer();

        // 每页清屏点
        long[] questionClearIds = actionScanner.getQuestionClearIds();
        long[] answerClearIds = actionScanner.getAnswerClearIds();

        //回放
        PointReplayer replayer = new PointReplayer(data, questionClearIds, answerClearIds).groupAndReplay();
        LiveBezierPointEntity lastDownPoint = replayer.getLastDownPoint();
        LiveBezierPointEntity lastPoint = replayer.getLastPoint();
        // 预载复位
        int toPage = 0;
        if (latestPageTurnAction != null) {
            toPage = latestPageTurnAction.pNO;
        }
        // Runs on the calling thread, so the disk traffic for saving and reloading pages happens
        // here.
        resetPages(all, toAnswer, toPage);
        final int fToPage = toPage;
        // Restoring touches views, so it is posted to run on the UI thread after pending work; the
        // values are copied into finals for the lambda.
        post(() -> restoreAfterLayout(toAnswer, fToPage, lastDownPoint, lastPoint));
    }

    /**
     * 回收缓存页并预加载目标页及其前后页
     *
     * @param clearAll     是否全部清空（不保存到磁盘）
     * @param toShowAnswer 是否显示答案
     * @param toPage       目标页码
     */
    private void resetPages(boolean clearAll, boolean toShowAnswer, int toPage) {
        // Backgrounds of the shown mode are kept only for toPage and its two neighbours, and all
        // of the other mode's backgrounds are freed. Example: answer mode with toPage 3 keeps
        // answer backgrounds 2, 3 and 4 and frees every question background.
        for (int idx = 0; idx < answerBitmaps.length; idx++) {
            if ((!toShowAnswer || idx != toPage && idx != toPage - 1 && idx != toPage + 1) && answerBitmaps[idx] != null) {
                if (!answerBitmaps[idx].isRecycled()) {
                    answerBitmaps[idx].recycle();
                }
                answerBitmaps[idx] = null;
            }
        }
        for (int idx = 0; idx < questionBitmaps.length; idx++) {
            if ((toShowAnswer || idx != toPage && idx != toPage - 1 && idx != toPage + 1) && questionBitmaps[idx] != null) {
                if (!questionBitmaps[idx].isRecycled()) {
                    questionBitmaps[idx].recycle();
                }
                questionBitmaps[idx] = null;
            }
        }
        // Each cached foreground is saved unless clearAll is set, then dropped. A successful save
        // has already recycled and nulled the slot, hence the second null check.
        for (int idx = 0; idx < cachedQuestionPages.length; idx++) {
            if (cachedQuestionPages[idx] != null) {
                if (!cachedQuestionPages[idx].isRecycled()) {
                    if (!clearAll) {
                        savePageToDisk(false, idx);
                    }
                    // 保存成功时该页已被回收并置空
                    if (cachedQuestionPages[idx] != null) {
                        cachedQuestionPages[idx].recycle();
                    }
                }
                cachedQuestionPages[idx] = null;
            }
        }
        for (int idx = 0; idx < cachedAnswerPages.length; idx++) {
            if (cachedAnswerPages[idx] != null) {
                if (!cachedAnswerPages[idx].isRecycled()) {
                    if (!clearAll) {
                        savePageToDisk(true, idx);
                    }
                    // 保存成功时该页已被回收并置空
                    if (cachedAnswerPages[idx] != null) {
                        cachedAnswerPages[idx].recycle();
                    }
                }
                cachedAnswerPages[idx] = null;
            }
        }
        // Reloads the target page, its neighbours and the other mode's page 0; loadPageFromDisk
        // ignores index -1 when toPage is 0.
        loadPageFromDisk(toShowAnswer, toPage);
        loadPageFromDisk(toShowAnswer, toPage - 1);
        loadPageFromDisk(toShowAnswer, toPage + 1);
        loadPageFromDisk(!toShowAnswer, 0);
    }

    /**
     * Posted from replayPoints so restoreState runs on the UI thread.
     */
    private void restoreAfterLayout(boolean showAnswer, int toPage, LiveBezierPointEntity lastDownPoint, LiveBezierPointEntity lastPoint) {
        restoreState(showAnswer, toPage, lastDownPoint, lastPoint);
    }

    /**
     * 恢复到指定模式和页码，并恢复未结束的笔画
     *
     * @param toShowAnswer  是否显示答案
     * @param toPage        页码
     * @param lastDownPoint 最后一个未结束笔画的起点
     * @param lastPoint     最后一个点
     */
    public void restoreState(boolean toShowAnswer, int toPage, LiveBezierPointEntity lastDownPoint,
            LiveBezierPointEntity lastPoint) {
        // flipMode is used rather than toggleMode, so no current foreground is written back and no
        // background spill task starts.
        if (toShowAnswer != showingAnswer) {
            flipMode();
        }
        // jumpToPage clamps the page, so currentPage may differ from toPage when toPage is out of
        // range.
        jumpToPage(toPage);
        // An unfinished stroke is resumed only when it began on the page now shown. Pen settings
        // are restored before beginStroke so the live stream continues with them; unlike replay,
        // the width is not widened by 2.
        if (lastDownPoint != null && lastDownPoint.pNO == currentPage) {
            setEraserMode(lastDownPoint.isEraser);
            setPenSize(lastDownPoint.strokeWidth);
            setPenColor(lastDownPoint.color);
            if (lastPoint != null) {
                drawPencilAt(lastPoint.x, lastPoint.y);
            }
            // Resumes on stream 0 whatever stream id the recorded stroke had.
            beginStroke(lastDownPoint.isEraser);
        }
        recycleDiscardedBitmaps();
    }

    /**
     * 回放点
     */
    public class PointReplayer {

        /**
         * Input points in arrival order, plus the clear-id tables from ActionScanner.
         */
        private List<LiveBezierPointEntity> points;
        private long[] answerClearIds;
        private long[] questionClearIds;
        /**
         * Set by groupAndReplay: the start point of the last stroke with no end point, and the
         * last start or middle point.
         */
        private LiveBezierPointEntity lastDownPoint;
        private LiveBezierPointEntity lastPoint;

        PointReplayer(List<LiveBezierPointEntity> data, long[] questionClearIds, long[] answerClearIds) {
            this.points = data;
            this.questionClearIds = questionClearIds;
            this.answerClearIds = answerClearIds;
        }

        /**
         * 每页按照时间顺序回放
         *
         * @param questionClearIds 0_每页清除屏过的id
         * @param answerClearIds
         * @param each_page_points 1_每页的点
         */
        private void replayPage(long[] questionClearIds, long[] answerClearIds, List<LiveBezierPointEntity> each_page_points) {
            // Empty or null groups draw nothing and save nothing.
            if (each_page_points == null || each_page_points.size() == 0) {
                return;
            }
            // All points in a group share page and mode because of the grouping key, so the first
            // point picks the cache array, the clear table and the canvas.
            LiveBezierPointEntity fp = each_page_points.get(0);
            //用来缓存数据的容器选择
            Bitmap[] canvases = fp.showAnswerOrQuestion ? cachedAnswerPages : cachedQuestionPages;
            //选择清除屏ids
            long[] clearIds = fp.showAnswerOrQuestion ? answerClearIds : questionClearIds;
            //每页容器
            Bitmap canvasBitmap = canvases[fp.pNO];
            // A page with no cached layer gets a new transparent bitmap at the blank page's size,
            // stored in its slot.
            if (canvasBitmap == null || canvasBitmap.isRecycled()) {
                canvasBitmap = Bitmap.createBitmap(LiveRecordPlayView_back.this.blankBitmap.getWidth(), LiveRecordPlayView_back.this.blankBitmap.getHeight(), bitmapConfig);
                canvases[fp.pNO] = canvasBitmap;
            }

            Canvas canvas = new Canvas(canvasBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            StrokeRenderer strokeState;
            for (LiveBezierPointEntity b : each_page_points) {
                // Points older than the page's last clear-screen action are skipped: with a clear
                // at id 12, point 10 is dropped and 13 is drawn. Pages never cleared have 0 in the
                // table, so every non-negative id is drawn.
                if (b.id < clearIds[b.pNO]) {
                    continue;//同一页，前笔误10，清除在12,10上过滤掉
                }
                strokeState = getStrokeState(b.lId);//得到对应容器
                // A start point (pTag 0), or any point arriving while its stream has no open
                // stroke, begins a new stroke. An open stroke is first drawn to the canvas and
                // closed.
                if (b.pTag == 0 || !isStrokeDown(b.lId)) {
                    if (isStrokeDown(b.lId)) {
                        drawStroke(canvas, b.lId);//draw(当前)
                        //对应笔结束
                        strokeState.clear();
                        setStrokeDown(b.lId, false);//画笔状态
                    }
                    // Replay draws 2 px wider than the recorded stroke width.
                    strokeState.setPenWidth(b.strokeWidth + 2.0f);
                    setPenColor(b.color, b.lId);
                    strokeState.setEraser(b.isEraser);
                    setStrokeDown(b.lId, true);
                    strokeState.start();//缓存画笔状态（数据缺一不可）
                    //这里不用绘制
                    strokeState.addPoint(b.x, b.y, b.force);
                } else {
                    // pTag 1 extends the path; pTag 2 adds the last point, draws the whole path
                    // once and closes the stroke. Other tags on an open stroke are ignored.
                    if (b.pTag == 1) {
                        //画的是Line
                        strokeState.addPoint(b.x, b.y, b.force);
                    } else if (b.pTag == 2) {//最后一个点
                        strokeState.addPoint(b.x, b.y, b.force);
                        drawStroke(canvas, b.lId);//draw(当前)
                        //对应笔结束
                        strokeState.clear();
                        setStrokeDown(b.lId, false);//画笔状态
                    }
                }
            }
            // Saving right after drawing keeps memory low: on success savePageToDisk recycles this
            // page's layer and background and nulls both slots. A stroke still open here has not
            // been drawn onto the canvas.
            savePageToDisk(fp.showAnswerOrQuestion, fp.pNO);

        }

        LiveBezierPointEntity getLastDownPoint() {
            return lastDownPoint;
        }

        LiveBezierPointEntity getLastPoint() {
            return lastPoint;
        }

        /**
         * 按页分组回放
         *
         * @return
         */
        PointReplayer groupAndReplay() {
            // Keys combine page and mode, e.g. "3:true" for answer page 3. A HashMap gives no
            // order between pages, but points within a page keep their input order.
            lastDownPoint = null;
            lastPoint = null;
            Map<String, List<LiveBezierPointEntity>> pagePoints = new HashMap<>(8);
            for (int i = 0; i < points.size(); i++) {
                LiveBezierPointEntity point = points.get(i);
                List<LiveBezierPointEntity> pp = pagePoints.get(point.pNO + ":" + point.showAnswerOrQuestion);
                if (pp == null) {
                    pp = new ArrayList<>();
                    pagePoints.put(point.pNO + ":" + point.showAnswerOrQuestion, pp);
                }
                pp.add(point);
                // Tracking follows stroke tags across all pages: a start sets both points, an end
                // clears only lastDownPoint, and any other tag moves lastPoint. Example: tags
                // 0,1,2,0,1 leave lastDownPoint at the second start and lastPoint at the final
                // point.
                if (point.pTag == 0) {
                    lastDownPoint = point;
                    lastPoint = point;
                } else if (point.pTag == 2) {
                    lastDownPoint = null;
                } else {
                    lastPoint = point;
                }
            }
            if (pagePoints.values().size() > 0) {
                for (List<LiveBezierPointEntity> pp : pagePoints.values()) {
                    //回放每页之前先清空画笔状态
                    clearStrokeStates();
                    replayPage(questionClearIds, answerClearIds, pp);//每页回放
                }
            }
            return this;
        }
    }

    /**
     * 根据标识符
     */
    public static class ActionScanner {
        /**
         * Per-page id of the latest clear-screen action for each mode; 0 where a page was never
         * cleared.
         */
        private long[] answerClearIds;
        private long[] questionClearIds;
        private boolean switchToAnswer;
        private Collection<LiveBezierPointEntity> actions;
        private LiveBezierPointEntity pageTurnAction;

        ActionScanner(Collection<LiveBezierPointEntity> actions) {
            this.actions = actions;
        }

        long[] getAnswerClearIds() {
            return answerClearIds;
        }

        long[] getQuestionClearIds() {
            return questionClearIds;
        }

        LiveBezierPointEntity getPageTurnAction() {
            return pageTurnAction;
        }

        /**
         * Actions are read in collection order and later ones win. A later clear on the same page
         * replaces the earlier id, the last page turn is kept, and a mode switch discards any page
         * turn seen before it.
         */
        ActionScanner scan() {
            questionClearIds = new long[MAX_PAGES];//清除屏点Id，对应页码
            answerClearIds = new long[MAX_PAGES];
            pageTurnAction = null;//翻页点
            switchToAnswer = false;
            for (LiveBezierPointEntity point : actions) {
                // A page-turn flag takes precedence over the clear and switch fields of the same
                // point; pNO must lie within 0..MAX_PAGES-1 for clear actions.
                if (point.pageTurning) {
                    pageTurnAction = point;
                } else if (point.clearScreen) {
                    if (point.showAnswerOrQuestion) {
                        answerClearIds[point.pNO] = point.id;
                    } else {
                        questionClearIds[point.pNO] = point.id;
                    }
                } else {//有切换模式
                    // Only positive values count: 1 means answer mode and any other positive value
                    // means question mode, while 0 or negative values change nothing.
                    if (point.switchAnswerAndQuestion > 0) {     //切换模式
                        switchToAnswer = point.switchAnswerAndQuestion == 1;//1-切换到答案，其他切换到题目
                        pageTurnAction = null;//切换模式后pageturnAction就不去执行有效执行
                    }
                }
            }
            return this;
        }

        boolean isSwitchToAnswer() {
            return switchToAnswer;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Disk cleanup and cache closing are queued on the pool, while every bitmap the view holds
        // is recycled immediately on this thread.
        super.onDetachedFromWindow();

        cleanupCache();
        ThreadPoolUtil.execute3(this::closeDiskCache);

        if (this.bgBitmap != null && !this.bgBitmap.isRecycled()) {
            this.bgBitmap.recycle();
        }

        if (this.fgBitmap != null && !this.fgBitmap.isRecycled()) {
            this.fgBitmap.recycle();
        }
        if (this.emptyBitmapForCopy != null && !this.emptyBitmapForCopy.isRecycled()) {
            this.emptyBitmapForCopy.recycle();
        }
        if (this.blankBitmap != null && !this.blankBitmap.isRecycled()) {
            this.blankBitmap.recycle();
        }

        for (Bitmap temp : cachedQuestionPages) {
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }
        }
        for (Bitmap temp : cachedAnswerPages) {
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }
        }

        recycleDiscardedBitmaps();

        if (this.questionBitmaps != null) {
            for (Bitmap bmp : this.questionBitmaps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
        if (this.answerBitmaps != null) {
            for (Bitmap bmp : this.answerBitmaps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    /**
     * No cache yet, or closed: the save is logged and reported as failed.
     */
    private boolean saveBitmapToDisk(Bitmap bitmap, String key) {
        if (diskCache == null) {
            LiveLog.error("磁盘缓存不可用,不保存：" + key);
            return false;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                DiskLruCache.Editor editor = diskCache.edit(key);
                OutputStream outputStream = null;
                // committing is set only after the stream closes cleanly, so any exception before
                // then closes the stream and aborts the edit. The IOException is then logged and
                // false is returned.
                boolean committing = false;
                try {
                    outputStream = editor.newOutputStream(0);
                    // PNG is lossless, so the quality value has no effect on the stored pixels,
                    // transparency included.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    committing = true;
                    editor.commit();
                } finally {
                    if (!committing) {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        editor.abort();
                    }
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                LiveLog.errorFormat("DiskLruCache写入%s失败：%s", key, e.getMessage());
            }
        } else {
            LiveLog.error("空bitmap,不保存：" + key);
        }
        return false;

    }

    /**
     * Saves the page's foreground under "fg-<liveId>-<mode>-<page>". On success both the
     * foreground and background of that page are recycled and their slots nulled, so the page must
     * be loaded again before it is shown.
     */
    private boolean savePageToDisk(boolean showingQuesOrAnswer, int pagenumber) {
        Bitmap[] refFrontBitmaps = showingQuesOrAnswer ? cachedAnswerPages : cachedQuestionPages;
        Bitmap[] refBackBitmaps = showingQuesOrAnswer ? answerBitmaps : questionBitmaps;
        String key = String.format(Locale.CHINA, "fg-%s-%s-%s", liveId, showingQuesOrAnswer, pagenumber);
        if (refFrontBitmaps.length > pagenumber) {
            Bitmap foreObj = refFrontBitmaps[pagenumber];
            if (foreObj != null && !foreObj.isRecycled()) {
                long st = SystemClock.elapsedRealtime();
                boolean saveResult = saveBitmapToDisk(foreObj, key);
                // Timing is logged at error level together with the key.
                LiveLog.errorFormat("saveBitmap %s 耗时 %s", key, SystemClock.elapsedRealtime() - st);
                if (saveResult) {//回收
                    if (refFrontBitmaps[pagenumber] != null) {
                        if (!refFrontBitmaps[pagenumber].isRecycled()) {
                            refFrontBitmaps[pagenumber].recycle();
                        }
                        refFrontBitmaps[pagenumber] = null;
                    }
                    if (refBackBitmaps.length > pagenumber && refBackBitmaps[pagenumber] != null) {
                        if (!refBackBitmaps[pagenumber].isRecycled()) {
                            refBackBitmaps[pagenumber].recycle();
                        }
                        refBackBitmaps[pagenumber] = null;
                    }
                    System.gc();
                }
                return saveResult;
            } else {
                // An empty or recycled slot returns false, logs, and keeps both bitmaps untouched.
                if (foreObj == null) {
                    LiveLog.error(key + "未能成功保存:bitmap==null");
                } else {
                    LiveLog.error(key + "未能成功保存:bitmap isRecycled");
                }
            }
        } else {
            LiveLog.errorFormat(key + "未能成功保存:arrayLength = %s;pageIndex = %s", refFrontBitmaps.length, pagenumber);
        }
        return false;
    }



    private void loadPageFromDisk(boolean showingQuesOrAnswer, int number) {
        // Negative indexes are ignored. Indexes past a background array's length, i.e. the page
        // count, skip the background but still try the foreground.
        if (number < 0) {
            return;//超出范围
        }
        Bitmap[] refBackBitmaps = showingQuesOrAnswer ? answerBitmaps : questionBitmaps;
        Bitmap[] refFrontBitmaps = showingQuesOrAnswer ? cachedAnswerPages : cachedQuestionPages;
        // 读取背景页面
        String bgKey = String.format(Locale.CHINA, "bg-%s-%s-%s", liveId, showingQuesOrAnswer, number);
        String fgKey = String.format(Locale.CHINA, "fg-%s-%s-%s", liveId, showingQuesOrAnswer, number);

        long bgTime = SystemClock.elapsedRealtime();
        // background
        if (refBackBitmaps.length > number) {//原始背景
            Bitmap bgObj = refBackBitmaps[number];
            if (bgObj == null || bgObj.isRecycled()) {
                bgObj = loadBitmapFromDisk(bgKey);
                refBackBitmaps[number] = bgObj;
            } else {
                LiveLog.error("takeBitmap:页面 " + bgKey + " 不需要读取，内存可用");
            }
        }
        LiveLog.errorFormat("takeBitmap:%s耗时%s", bgKey, SystemClock.elapsedRealtime() - bgTime);

        // foreground
        bgTime = SystemClock.elapsedRealtime();
        if (refFrontBitmaps.length > number) {
            Bitmap fgObj = refFrontBitmaps[number];
            if (fgObj == null || fgObj.isRecycled()) {
                fgObj = loadBitmapFromDisk(fgKey);
                refFrontBitmaps[number] = fgObj;
            } else {
                LiveLog.error("takeBitmap:页面 " + fgKey + " 不需要读取，内存可用");
            }
        } else {
            LiveLog.errorFormat("未能读取保存过的画布%s:array.length = %s;pageIndex = %s", fgKey, refFrontBitmaps.length, number);

        }
        LiveLog.errorFormat("takeBitmap:%s耗时%s", fgKey, SystemClock.elapsedRealtime() - bgTime);

    }

    /**
     * Without an opened cache every load logs and yields null.
     */
    private Bitmap loadBitmapFromDisk(String key) {
        if (diskCache == null) {
            LiveLog.error("磁盘缓存不可用,不读取：" + key);
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                InputStream inputStream = snapshot.getInputStream(0);
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                // The snapshot is closed once decoding has consumed its stream.
                snapshot.close();
                if (bmp != null) {
                    // decodeStream gives an immutable bitmap, so a mutable copy is returned and
                    // the decoded one recycled; drawing on cached foregrounds through Canvas needs
                    // that mutability.
                    Bitmap safeBmp = bmp.copy(bmp.getConfig(), true);
                    bmp.recycle();
                    return safeBmp;
                } else {
                    LiveLog.error("takeBitmap失败【" + key + "】，得到bitmap为null");
                }
            } else {
                LiveLog.error("takeBitmap失败，" + key + "不存在");
            }

        } catch (IOException e) {
            LiveLog.errorFormat("DiskLruCache读取%s失败：%s", key, e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 背景刷新
     */
    private synchronized void refreshBackground() {
        //Bitmap 对象有效性判断
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            // A missing or recycled background leaves bgView showing its previous image.
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bgBitmap);
        drawable.setAntiAlias(true);
        bgView.setImageDrawable(drawable);

        bgView.postInvalidate();
    }

    /**
     * 前景刷新，前景无效时创建空白前景
     */
    private synchronized void refreshForeground() {
        // Creates a transparent page-sized layer when the foreground is missing, so the layer
        // never shows a recycled bitmap.
        if (fgBitmap == null || fgBitmap.isRecycled()) {
            fgBitmap = Bitmap.createBitmap(blankBitmap.getWidth(), blankBitmap.getHeight(), bitmapConfig);
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), fgBitmap);
        drawable.setAntiAlias(true);
        fgView.setImageDrawable(drawable);
        fgView.postInvalidate();
    }

    /**
     * 设定背景Bitmap
     */
    private void applyBackground() {
        // Only selects the background for the current page and mode; refreshBackground displays
        // it.
        setBgBitmap(currentPage);
    }

    /**
     * 重置画布
     */
    public synchronized void resetForeground() {
        // The old foreground is recycled before a new transparent page-sized layer is installed.
        // setForeground calls invalidate() directly, so callers run on the UI thread.
        if (fgBitmap != null && !fgBitmap.isRecycled()) {
            fgBitmap.recycle();
            fgBitmap = null;
        }
        System.gc();
        setForeground(Bitmap.createBitmap(blankBitmap.getWidth(), blankBitmap.getHeight(), bitmapConfig));
    }

    /**
     * 切换模式时刷新bitmap缓存
     *
     * @param showingQuesOrAnswer 是否切换到解析
     */
    private void switchModeBitmaps(boolean showingQuesOrAnswer) {
        // Entering answer mode, question pages 1 and up are written to disk and freed, walking
        // from the last slot down, while page 0 stays in memory and is reloaded if absent; answer
        // page 1 is then preloaded. The other branch does the same with the modes swapped.
        if (showingQuesOrAnswer) {
            LiveLog.error("模式：题目 --> 答案");
            // 释放上一层
            for (int idx = cachedQuestionPages.length - 1; idx >= 0; idx--) {
                if (idx <= 0) {
                    // 第一页保留在内存中
                    if (cachedQuestionPages[idx] == null) {
                        loadPageFromDisk(false, idx);
                    }
                    continue;
                }
                if (cachedQuestionPages[idx] == null) {
                    continue;
                }
                savePageToDisk(false, idx);
            }

            // 读取下一层数据
            loadPageFromDisk(true, 1);
        } else {
            LiveLog.error("模式：答案 --> 题目");
            for (int idx = cachedAnswerPages.length - 1; idx >= 0; idx--) {
                if (idx <= 0) {
                    // 第一页保留在内存中
                    if (cachedAnswerPages[idx] == null) {
                        loadPageFromDisk(true, idx);
                    }
                    continue;
                }
                if (cachedAnswerPages[idx] == null) {
                    continue;
                }
                savePageToDisk(true, idx);
            }
            loadPageFromDisk(false, 1);
        }
    }

    private void recycleDiscardedBitmaps() {
        // Locks the Vector for the whole loop, so no add from another thread interleaves with the
        // iteration and the clear.
        synchronized (recycleList) {
            for (Bitmap bitmap : recycleList) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            recycleList.clear();
        }
        System.gc();
    }

    /**
     * 当前模式是否显示答案
     *
     * @return
     */
    public synchronized boolean isShowingAnswer() {
        return showingAnswer;
    }

    /**
     * Runs cat on cpu0's cpuinfo_max_freq, which the kernel reports in kHz, and returns the text,
     * or "N/A" on IOException.
     */
    public static String getMaxCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            // The whole 24-byte buffer is appended after each read, and trim removes trailing
            // whitespace and zero bytes.
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    /**
     * 某个画笔是否开始了
     *
     * @param sid
     * @return
     */
    public synchronized boolean isStrokeDown(long sid) {
        // A missing table or entry counts as not down.
        if (this.strokeDownStates == null) {
            return false;
        }
        Boolean ret = this.strokeDownStates.get(sid);
        return ret != null && ret;
    }

    private void setStrokeDown(long streamId, boolean down) {
        // Created lazily, since clearStrokeStates drops the whole table.
        if (this.strokeDownStates == null) {
            this.strokeDownStates = new LongSparseArray<>();
        }
        this.strokeDownStates.put(streamId, down);
    }

    /**
     * 清空所有画笔状态
     */
    private void clearStrokeStates() {
        // Dropping the table marks every stream not down; each renderer is cleared but kept in the
        // map.
        this.strokeDownStates = null;
        if (this.strokeStates != null) {
            for (StrokeRenderer sr : this.strokeStates.values()) {
                sr.clear();
            }
        }
    }

    /**
     * 设定前景Bitmap
     *
     * @param bitmap
     * @return
     */
    private synchronized LiveRecordPlayView_back setForeground(Bitmap bitmap) {
        // Uses invalidate rather than postInvalidate, so this runs on the UI thread.
        fgBitmap = bitmap;
        fgView.setImageBitmap(bitmap);
        fgView.invalidate();
        return this;
    }


    /**
     * 设定背景Bitmap
     *
     * @param number 页码
     */
    private void setBgBitmap(int number) {
        // Reads the mode through the synchronized getter. An index past the mode's page count
        // gives the white fallback, while an in-range empty slot gives null, which
        // refreshBackground then skips.
        if (isShowingAnswer()) {
            if (answerBitmaps.length <= number) {
                bgBitmap = fallbackBitmap;
            } else {
                bgBitmap = answerBitmaps[number];
            }
        } else {
            if (questionBitmaps.length <= number) {
                bgBitmap = fallbackBitmap;
            } else {
                bgBitmap = questionBitmaps[number];
            }
        }
    }

    public void cleanupCache() {
        // Deletion runs on a pool thread.
        ThreadPoolUtil.execute3(this::deleteCacheFile);
    }

    /**
     * 预加载前后一页
     */
    private synchronized void preloadAdjacentPages(int fCurrentPage, int number) {
        // Going back saves the page after the old one and loads the one before the new one, e.g. 5
        // to 4 saves 6 and loads 3. Going forward loads the page after the new one and saves the
        // one before the old one, e.g. 5 to 6 loads 7 and saves 4.
        if (fCurrentPage > number) { // 旧的页码大于新的页码，预加载前一页
            savePageToDisk(isShowingAnswer(), fCurrentPage + 1);
            if (number > 0) {
                loadPageFromDisk(isShowingAnswer(), number - 1);
            }
        } else {// 预加载后一页
            loadPageFromDisk(isShowingAnswer(), number + 1);
            if (fCurrentPage > 0) {
                savePageToDisk(isShowingAnswer(), fCurrentPage - 1);
            }
        }
    }

    /**
     * 显示空白题目页
     */
    private void showBlankQuestionPage() {
        // The mode is set first so applyBackground picks from the question backgrounds for the
        // current page.
        showingAnswer = false;
        applyBackground();
        refreshBackground();
        resetForeground();
    }

    private void showBlankAnswerPage() {
        // Same as showBlankQuestionPage but for answer mode.
        showingAnswer = true;
        applyBackground();
        refreshBackground();
        resetForeground();
    }

    private boolean strokeInProgress;
}
