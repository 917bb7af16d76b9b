/*
 * Shows a question or answer page image under a bitmap layer of pen strokes, for up to PAGE_COUNT
 * pages in each of the two modes, and replays recorded strokes onto those layers. A setup call
 * (setBaseVideoInfo2, setBitmaps or setVideoInfo) must run before drawing, because it sets the
 * page images, the shared bitmapConfig, the pen, and emptyBitmap, whose size every drawing layer
 * copies. Live input runs setEraserMode or penDown to start a stroke, drawPoint for each point and
 * endStroke to finish, and each one repaints the pen path into currentBitmap, which drawingView
 * displays. Page and mode changes move currentBitmap into and out of questionPageBitmaps and
 * answerPageBitmaps, queue the replaced bitmaps in recycledBitmaps and recycle them at the end of
 * the change. All anchor entities sit in one list, and only those for the current page and mode
 * get views.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.controller.PenStrokeController;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.PenStyleDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SkinEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierPointEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Most public methods are synchronized on the view, so page swaps, stroke painting and replay do
 * not interleave on currentBitmap and the page arrays.
 */
public class TsdRecordPlayView extends FrameLayout {
    /**
     * setPenColor accepts these three values as alternates to the PenStyleDialog palette when it
     * maps a color to a skin note color.
     */
    private static int colorRed = 0xffff0000;
    private static int colorBlue = 0xff1697db;
    private static int colorBlack = 0xff000000;
    /**
     * Size of each mode's page array; goToPage and jumpToPage clamp every page index into 0 to
     * PAGE_COUNT - 1.
     */
    public static final int PAGE_COUNT = 12;
    /**
     * Views for the anchors now on screen; onViewRemoved drops an entry whenever its child view
     * leaves this layout.
     */
    private List<View> anchorViews;
    /**
     * Anchors for every page and mode; refreshAnchors picks the ones that match currentPage and
     * answerShowing.
     */
    private ArrayList<AnchorEntity> anchorEntities;
    private ImageView backgroundView;
    private ImageView drawingView;

    /**
     * Created by the setup calls; it holds the current stroke's path and paint, which
     * refreshDrawing and drawPen paint onto a bitmap.
     */
    private PenStrokeController pen;

    /**
     * Chosen by setBgBitmap from the scaled arrays, or whiteBitmap for a page past the end of the
     * sources.
     */
    private Bitmap bgBitmap;
    /**
     * The drawing layer on screen; it enters a page array only when goToPage or switchMode stores
     * it, and jumpToPage and toggleMode replace it without storing it.
     */
    private volatile Bitmap currentBitmap; //绘制图

    /**
     * Size template: each new drawing layer is created at its width and height.
     */
    private Bitmap emptyBitmap;
    private Bitmap blankBitmap;
    private Bitmap whiteBitmap;
    /**
     * Source page images; the scaled arrays hold what is actually displayed, either the same
     * bitmaps or tinted copies made by setSkin.
     */
    private Bitmap[] questionBitmaps = null;
    private Bitmap[] answerBitmaps = null;
    private Bitmap[] scaledQuestionBitmaps = null;
    private Bitmap[] scaledAnswerBitmaps = null;

    /**
     * Passed to each AnchorView; -1 until setVideoInfo sets it.
     */
    private long taskVideoId = -1;
    private SkinEntity skin;

    /**
     * Static, so every instance shares it; each setup call sets it from the first question bitmap,
     * and the static removeBackground also uses it.
     */
    public static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /** Config of the drawing layers a recording screen hands to setBitmaps. */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Set from the template size and passed to AnchorView and PencileView; -1 before setup.
     */
    private double videoWidth = -1;
    private double videoHeight = -1;

    private volatile boolean answerShowing;
    private volatile int currentPage = 0;
    /**
     * Indexed by page number; an entry stays null until the page is left by goToPage, filled by
     * replay or created as a goToPage target.
     */
    private Bitmap[] questionPageBitmaps = new Bitmap[PAGE_COUNT];
    private Bitmap[] answerPageBitmaps = new Bitmap[PAGE_COUNT];

    /**
     * Bitmaps waiting for recycleBitmaps; entries stay in the vector after recycling, and every
     * loop over it skips them through isRecycled.
     */
    private Vector<Bitmap> recycledBitmaps = new Vector<>();

    public TsdRecordPlayView(@NonNull Context context) {
        this(context, null);
    }

    public TsdRecordPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only builds the child views; no bitmap or pen exists until a setup call.
     */
    public TsdRecordPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Throws when emptyBitmap is null or recycled, and reads questionBitmaps[0], so the question
     * array needs at least one element; answerBitmaps may be empty.
     */
    public TsdRecordPlayView setBaseVideoInfo2(Bitmap[] questionBitmaps,
                                               Bitmap[] answerBitmaps, Bitmap emptyBitmap) {
        if (emptyBitmap == null || emptyBitmap.isRecycled()) {
            throw new RuntimeException("setBaseVideoInfo()中emptyBitmap不可为空");
        }

        bitmapConfig = questionBitmaps[0].getConfig();
        this.emptyBitmap = emptyBitmap;
        // blankBitmap is a mutable copy painted white, and whiteBitmap shares it as the background
        // for pages past the end of the source arrays.
        this.blankBitmap = emptyBitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawColor(Color.WHITE);

        whiteBitmap = blankBitmap;

        this.questionBitmaps = questionBitmaps;
        this.answerBitmaps = answerBitmaps;

        // As in setVideoInfo, the scaled arrays are copies of the source arrays, so setSkin's
        // writes into them leave questionBitmaps and answerBitmaps entries untouched.
        this.scaledQuestionBitmaps = questionBitmaps.clone();
        this.scaledAnswerBitmaps = answerBitmaps.clone();

        // The pen takes the template size, the same size as each drawing layer that clearPage or
        // goToPage creates.
        this.pen = new PenStrokeController(emptyBitmap.getWidth(), emptyBitmap.getHeight());

        // emptyBitmap and the arrays must be assigned first, because showQuestionMode picks the
        // background and clearPage creates a layer at emptyBitmap's size.
        showQuestionMode();

        videoWidth = emptyBitmap.getWidth();
        videoHeight = emptyBitmap.getHeight();

        return this;
    }

    /**
     * Playback setup: the page images lose their white background, and the drawing template is
     * twice the first question page in each dimension.
     */
    public TsdRecordPlayView setVideoInfo(final Bitmap[] questionBitmaps,
                                          Bitmap[] answerBitmaps, final SkinEntity skinEntity,
                                          long taskVideoId) {
        this.taskVideoId = taskVideoId;
        // Set before the loops below, because removeBackground creates its results with this
        // config.
        bitmapConfig = questionBitmaps[0].getConfig();

        skin = skinEntity;

        // A new bitmap left unpainted, so its pixels are transparent; for an 800x600 first page it
        // is 1600x1200, and videoWidth and videoHeight take that size.
        Bitmap whiteBitmap = Bitmap.createBitmap(questionBitmaps[0].getWidth() * 2, questionBitmaps[0].getHeight() * 2, bitmapConfig);
        this.emptyBitmap = whiteBitmap;
        this.blankBitmap = whiteBitmap;
        this.whiteBitmap = whiteBitmap;
        this.questionBitmaps = questionBitmaps;
        this.answerBitmaps = answerBitmaps;
        this.scaledQuestionBitmaps = questionBitmaps.clone();
        this.scaledAnswerBitmaps = answerBitmaps.clone();

        // removeBackground with recycle true recycles each original, so the result goes into both
        // the scaled array and the caller's array; because both hold the same bitmap, setSkin
        // treats the page as untinted.
        for (int i = 0; i < scaledQuestionBitmaps.length; i++) {
            scaledQuestionBitmaps[i] = removeBackground(scaledQuestionBitmaps[i], true); //去掉背景色
            this.questionBitmaps[i] = scaledQuestionBitmaps[i];
        }

        for (int i = 0; i < scaledAnswerBitmaps.length; i++) {
            scaledAnswerBitmaps[i] = removeBackground(scaledAnswerBitmaps[i], true); //去掉背景色
            this.answerBitmaps[i] = scaledAnswerBitmaps[i];
        }

        // Unlike the template, the pen is sized to the first question page itself.
        this.pen = new PenStrokeController(questionBitmaps[0].getWidth(), questionBitmaps[0].getHeight());

        // With a skin whose id is positive, the runnable given to TaskExecutor.execute2 only posts
        // showQuestionMode back to this view's queue, so the first page appears after that queue
        // runs it, not before this method returns; only setSkin tints the pages, and here the skin
        // is only stored.
        if (skin != null && skin.id > 0) {
            TaskExecutor.execute2(new Runnable() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showQuestionMode();
                        }
                    });
                }
            });
        } else {
            showQuestionMode();
        }

        videoWidth = this.whiteBitmap.getWidth();
        videoHeight = this.whiteBitmap.getHeight();

        return this;
    }

    /**
     * Turns a page on white into strokes on transparency: opaque white becomes fully transparent,
     * fully transparent pixels stay as they are, and any other pixel gets an alpha from its
     * darkest channel plus a boost. Returns null for a null or recycled input.
     */
    public static Bitmap removeBackground(Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == Color.TRANSPARENT) {
                continue;
            }
            if (pixels[i] == 0xffffffff) {
                pixels[i] = Color.TRANSPARENT;
                continue;
            }

            // The alpha byte is ignored here; only the colour channels decide the new alpha.
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            int min = Math.min(Math.min(r, g), b);
            int max = Math.max(Math.max(r, g), b);

            // Examples: grey (80,82,85) has min 80 and spread 5, so alpha is 175 + 60 = 235; red
            // (200,50,50) has spread 150, so alpha is 205 + 30 = 235; light grey (200,200,200) has
            // min 200 and gets no boost, so alpha is 55.
            int alpha = 255 - min;
            if (max - min < 10) { //低饱和度
                if (min < 90) {
                    alpha += 60;
                } else if (min < 128) {
                    alpha += 30;
                }
            } else {//高饱和度
                alpha += 30;
            }

            // Only the upper bound can be reached: black (0,0,0) gives 255 + 60 = 315, which
            // clamps to 255.
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 255) {
                alpha = 255;
            }

            // The mask keeps RGB and ANDs the old alpha with the new one, so an opaque source
            // pixel ends up with exactly the computed alpha.
            pixels[i] &= (0x00ffffff + (alpha << 24));
        }

        Bitmap adjustedBitmap = Bitmap.createBitmap(pixels, width, height, bitmapConfig);
        if (adjustedBitmap != bitmap && recycle) {
            bitmap.recycle();
        }

        return adjustedBitmap;
    }

    public ArrayList<AnchorEntity> getAddedAnchorEntitys() {
        return anchorEntities;
    }

    /**
     * Keeps the caller's list as is, not a copy, and rebuilds the views for the current page and
     * mode at once.
     */
    public void setAddedAnchorEntitys(ArrayList<AnchorEntity> addedAnchorEntitys) {
        this.anchorEntities = addedAnchorEntitys;
        refreshAnchors();
    }

    /**
     * answerShowing is set before updateBgBitmap, which reads it; clearPage then recycles the
     * layer on screen and starts a blank one, so that drawing is dropped, not stored.
     */
    private void showQuestionMode() {
        answerShowing = false;
        updateBgBitmap();
        updateBgView();
        clearPage();
    }

    /**
     * Shows an anchor only when its content_answer is 1 in answer mode or 0 in question mode, its
     * page is currentPage, and both coordinates are positive.
     */
    private void refreshAnchors() {
        removeAnchorViews();
        if (anchorEntities != null) {
            int content_answer = isAnswerShowing() ? 1 : 0;
            // addAnchor moves each matching entity to the end of this same list; going from the
            // end keeps every lower index in place, so no entry is skipped. As a result, each
            // refresh reverses the order of matching entries, so [A,B,C] becomes [C,B,A].
            for (int i = anchorEntities.size() - 1; i >= 0; i--) {
                AnchorEntity anchorEntity = anchorEntities.get(i);
                if (anchorEntity.content_answer == content_answer) {
                    if (anchorEntity.page == currentPage) {
                        if (anchorEntity.position_x > 0 && anchorEntity.position_y > 0) {
                            addAnchor(anchorEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化状态
     */
    private void initViews() {
        // Children stack in the order added: page image, drawing layer and eraser icon, with
        // anchor and pencil views added later on top.
        backgroundView = new ImageView(getContext());
        backgroundView = new ImageView(getContext());
        drawingView = new ImageView(getContext());
        eraserView = new ImageView(getContext());

        // Both layers fill the view and use FIT_CENTER, so a stroke at a bitmap coordinate lines
        // up with the same point of the page image when both bitmaps share a size.
        backgroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        drawingView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        eraserView.setImageResource(R.mipmap.tsd_ico_eraser_c);
        eraserView.setVisibility(GONE);

        addView(backgroundView);
        addView(drawingView);
        addView(eraserView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        drawingView.setLayoutParams(layoutParams);
        backgroundView.setLayoutParams(layoutParams);
    }

    /**
     * Centres the eraser icon on a bitmap point, using the same fit-centre mapping as the
     * ImageViews.
     */
    private void moveEraser(float x, float y) {
        if (!eraserChecked) {
            return;
        }
        if (eraserView == null) {
            return;
        }

        // Computed on first use and never updated, so it keeps the view size and emptyBitmap of
        // that moment; it holds offsetX, offsetY, scale.
        if (scaleOffset == null) {
            scaleOffset = new double[]{0, 0, 1};

            int width = getWidth();
            int height = getHeight();
            double scaleX = width * 1.0 / emptyBitmap.getWidth();
            double scaleY = height * 1.0 / emptyBitmap.getHeight();
            // The smaller ratio wins. For a 1080x1920 view and a 1600x1200 template, the scale is
            // 0.675 and the offsets are 0 and (1920 - 810) / 2 = 555, so point (800,600) maps to
            // (540,960).
            scaleOffset[2] = scaleX > scaleY ? scaleY : scaleX;
            scaleOffset[0] = (width - (emptyBitmap.getWidth() * scaleOffset[2])) / 2;
            scaleOffset[1] = (height - (emptyBitmap.getHeight() * scaleOffset[2])) / 2;
        }

        x = (float) (x * scaleOffset[2]);
        y = (float) (y * scaleOffset[2]);

        // Half the icon size on each side keeps the icon centred: 24 px across and 21 px down with
        // the default 48x42.
        int dxLeft = eraserWidth / 2;
        int dxRight = eraserWidth / 2;
        int dyTop = eraserHeight / 2;
        int dyBottom = eraserHeight / 2;
        eraserView.layout((int) (scaleOffset[0] + x - dxLeft), (int) (scaleOffset[1] + y - dyTop),
                (int) (scaleOffset[0] + x + dxRight), (int) (scaleOffset[1] + y + dyBottom));
    }

    /**
     * Passes raw bitmap coordinates; unlike moveEraser, it applies no scaling here.
     */
    private void movePencil(float x, float y) {
        if (showPencil) {
            if (pencilView != null) {
                pencilView.moveTo(x, y);
            }
        }
    }

    /**
     * Recycles what page changes queued; the vector is not cleared, and System.gc only asks for a
     * collection.
     */
    private void recycleBitmaps() {
        Iterator<Bitmap> iterator = recycledBitmaps.iterator();
        while (iterator.hasNext()) {
            Bitmap bitmap = iterator.next();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }

    private void updateBgBitmap() {
        setBgBitmap(currentPage);
    }

    /**
     * setImageBitmap shows the bitmap object itself, so later strokes painted into it appear after
     * each invalidate.
     */
    private synchronized TsdRecordPlayView setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        drawingView.setImageBitmap(bitmap); //绘制在drawingView
        drawingView.invalidate();
        return this;
    }

    /**
     * Returns without change when there is no usable background, which leaves the previous image
     * on screen; postInvalidate allows a call from a thread other than the UI thread.
     */
    private synchronized void updateBgView() { //更新背景图
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            return;
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bgBitmap);
        bitmapDrawable.setAntiAlias(true);
        backgroundView.setImageDrawable(bitmapDrawable);
        backgroundView.postInvalidate();
    }

    /**
     * Makes sure a layer exists, creating a blank one at the template size if needed, and wraps it
     * in an anti-aliased drawable.
     */
    private synchronized void updateDrawView() { //更新绘制图
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            currentBitmap = Bitmap.createBitmap(emptyBitmap.getWidth(), emptyBitmap.getHeight(), bitmapConfig);
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), currentBitmap);
        bitmapDrawable.setAntiAlias(true);
        drawingView.setImageDrawable(bitmapDrawable);
        drawingView.postInvalidate();
    }

    public synchronized boolean isAnswerShowing() {
        return answerShowing;
    }

    /**
     * Returns whether the last page is now showing: from page 10 it moves to 11 and returns true,
     * and from 9 it moves to 10 and returns false; on the last page it does nothing and returns
     * false.
     */
    public synchronized boolean nextPage() {
        if (currentPage == PAGE_COUNT - 1) {
            return false;
        }
        goToPage(currentPage + 1);
        return currentPage == PAGE_COUNT - 1;
    }

    /**
     * Returns true while earlier pages remain: from page 1 it moves to 0 and returns false, and on
     * page 0 it does nothing.
     */
    public synchronized Boolean prevPage() {
        if (currentPage == 0) {
            return false;
        }
        goToPage(currentPage - 1);
        return currentPage > 0;
    }

    /**
     * Stores the current layer in the current mode's slot, loads or creates the target's layer,
     * then rebuilds the background, the anchors and the recycle queue. goToPage(currentPage)
     * stores the page and shows it again.
     */
    public synchronized void goToPage(int toPageNumber) {
        if (toPageNumber < 0) {
            toPageNumber = 0;
        }

        if (toPageNumber > PAGE_COUNT - 1) {
            toPageNumber = PAGE_COUNT - 1;
        }

        Bitmap[] pageBitmaps = answerShowing ? answerPageBitmaps : questionPageBitmaps;
        // A blank layer is created first so the slot that is stored is never null.
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            currentBitmap = Bitmap.createBitmap(emptyBitmap.getWidth(), emptyBitmap.getHeight(), bitmapConfig);
        }

        Bitmap oldBitmap = pageBitmaps[currentPage];
        pageBitmaps[currentPage] = currentBitmap;
        // The old slot bitmap is queued only when it is not the one just stored, since the end of
        // this call recycles the queue.
        if (oldBitmap != null && !oldBitmap.isRecycled() && oldBitmap != pageBitmaps[currentPage]) {
            recycledBitmaps.add(oldBitmap);
        }

        if (pageBitmaps[toPageNumber] == null || pageBitmaps[toPageNumber].isRecycled()) {
            pageBitmaps[toPageNumber] = Bitmap.createBitmap(emptyBitmap.getWidth(), emptyBitmap.getHeight(), bitmapConfig);
        }

        // The index is passed explicitly because currentPage still names the page being left until
        // after updateDrawView.
        setBgBitmap(toPageNumber);
        updateBgView();

        currentBitmap = pageBitmaps[toPageNumber];
        updateDrawView();
        currentPage = toPageNumber;

        removeAnchorViews();
        refreshAnchors();
        recycleBitmaps();
    }

    /**
     * Shows a page without storing the layer now on screen; an empty target gets a blank layer
     * that is not put in the array. It does not rebuild the anchors.
     */
    public synchronized void jumpToPage(int toPageNumber) {
        if (toPageNumber < 0) {
            toPageNumber = 0;
        }
        if (toPageNumber > PAGE_COUNT - 1) {
            toPageNumber = PAGE_COUNT - 1;
        }

        Bitmap[] pageBitmaps = answerShowing ? answerPageBitmaps : questionPageBitmaps;
        currentBitmap = pageBitmaps[toPageNumber];
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            currentBitmap = Bitmap.createBitmap(emptyBitmap.getWidth(), emptyBitmap.getHeight(), bitmapConfig);
        }

        updateDrawView();
        setBgBitmap(toPageNumber);
        updateBgView();

        currentPage = toPageNumber;
    }

    /**
     * A page past the end of the source array shows whiteBitmap: with 3 question images, page 5 is
     * white, and after setBitmaps with no answer, every answer page is white. The scaled arrays
     * are clones, so they have the source lengths.
     */
    private void setBgBitmap(int toNomber) {
        if (isAnswerShowing()) {
            if (answerBitmaps.length <= toNomber) {
                bgBitmap = whiteBitmap;
            } else {
                bgBitmap = scaledAnswerBitmaps[toNomber];
            }
        } else {
            if (questionBitmaps.length <= toNomber) {
                bgBitmap = whiteBitmap;
            } else {
                bgBitmap = scaledQuestionBitmaps[toNomber];
            }
        }
    }

    /**
     * Starts a new stroke with the given eraser flag and lets the pencil view show the matching
     * cursor.
     */
    public synchronized TsdRecordPlayView setEraserMode(boolean eraser) {
        pen.setEraser(eraser);
        pen.start();

        if (showPencil) {
            if (pencilView != null) {
                pencilView.showPencil(eraser);
            }
        }

        refreshDrawing();

        return this;
    }

    /**
     * A point with a negative coordinate is ignored entirely, and neither the eraser icon nor the
     * pencil moves.
     */
    public synchronized TsdRecordPlayView drawPoint(float x, float y, float force, String address) {
        if (x < 0 || y < 0) {
            return this;
        }
        pen.addPoint(x, y, force, address);

        moveEraser(x, y);
        movePencil(x, y);

        refreshDrawing();
        return this;
    }

    /**
     * Resets the pen's stroke state after a last repaint of the layer.
     */
    public synchronized TsdRecordPlayView endStroke() {
        pen.reset();
        refreshDrawing();
        return this;
    }

    public AnchorView addAnchor(AnchorEntity entity) {
        return addAnchorView(entity, true);
    }

    /**
     * Goes from the end because removeView triggers onViewRemoved, which also removes the child
     * from anchorViews; the clear covers views already gone.
     */
    public void removeAnchorViews() {
        if (anchorViews != null) {
            for (int i = anchorViews.size() - 1; i >= 0; i--) {
                removeView(anchorViews.get(i));
            }

            anchorViews.clear();
        }
    }

    public AnchorView addAnchorView(AnchorEntity entity, boolean add2View) {
        // An entity with both ids 0 takes the current page and mode, so new anchors land where the
        // user is.
        if (entity.task_video_id == 0 && entity.image_id == 0) {
            entity.page = currentPage;
            entity.content_answer = isAnswerShowing() ? 1 : 0;
        }

        if (anchorViews == null) {
            anchorViews = new ArrayList<>();
        }

        if (anchorEntities == null) {
            anchorEntities = new ArrayList<>();
        }

        // Removing before adding moves an equal entity to the end instead of listing it twice.
        anchorEntities.remove(entity);
        anchorEntities.add(entity);
        // With add2View false, only the entity is recorded and null is returned.
        if (add2View) {
            AnchorView anchorView = new AnchorView(getContext(), entity, taskVideoId, videoWidth, videoHeight);
            addView(anchorView);

            anchorViews.remove(anchorView);
            anchorViews.add(anchorView);
            return anchorView;
        }

        return null;
    }

    /**
     * Traced: in answer mode a request of 1 keeps the mode and 2 switches; in question mode 2
     * keeps it and 1 switches; any other value always switches.
     */
    public synchronized void switchModeIfNeeded(int modeSwitchTo) {
        boolean isAnswerMode = (answerShowing && modeSwitchTo == 1) ||
                (!answerShowing && modeSwitchTo == 2);
        if (!isAnswerMode) {
            switchMode();
        }
    }

    /**
     * Stores the current layer, then opens page 0 of the other mode with its stored layer, or with
     * a fresh blank one when that slot is empty.
     */
    public synchronized void switchMode() {
        Bitmap[] pageBitmaps = answerShowing ? answerPageBitmaps : questionPageBitmaps;
        Bitmap oldBitmap = pageBitmaps[currentPage];
        pageBitmaps[currentPage] = currentBitmap;
        if (oldBitmap != null && !oldBitmap.isRecycled() && oldBitmap != pageBitmaps[currentPage]) {
            recycledBitmaps.add(oldBitmap);
        }

        currentPage = 0;
        answerShowing = !answerShowing;

        pageBitmaps = answerShowing ? answerPageBitmaps : questionPageBitmaps;
        // currentBitmap is replaced before showAnswerMode or showQuestionMode runs clearPage, so
        // clearPage never recycles the layer just stored; when the slot is empty it finds null and
        // only creates a blank layer.
        currentBitmap = pageBitmaps[currentPage];
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            if (answerShowing) {
                showAnswerMode();
            } else {
                showQuestionMode();
            }
        } else {
            updateDrawView();
            updateBgBitmap();
            updateBgView();
        }

        removeAnchorViews();
        refreshAnchors();
        recycleBitmaps();
    }

    /**
     * Like switchMode, but the layer on screen is not stored, and the anchors are left as they
     * were.
     */
    public synchronized void toggleMode() {
        currentPage = 0;
        answerShowing = !answerShowing;

        Bitmap[] pageBitmaps = answerShowing ? answerPageBitmaps : questionPageBitmaps;
        // With no stored layer, showAnswerMode or showQuestionMode clears through clearPage, which
        // recycles the bitmap still on screen from the other mode.
        if (pageBitmaps[currentPage] == null || pageBitmaps[currentPage].isRecycled()) {
            if (answerShowing) {
                showAnswerMode();
            } else {
                showQuestionMode();
            }
            return;
        }

        currentBitmap = pageBitmaps[currentPage];
        updateDrawView();
        updateBgBitmap();
        updateBgView();
    }

    private void showAnswerMode() {
        answerShowing = true;
        updateBgBitmap();
        updateBgView();
        clearPage();
    }

    /**
     * Recycled entries stay in the page arrays, and later isRecycled checks treat them as empty
     * pages; showQuestionMode then provides a fresh layer.
     */
    public synchronized void clearAll() {
        currentPage = 0; // 切换到第一页
        for (Bitmap bitmap : questionPageBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        for (Bitmap bitmap : answerPageBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }

        showQuestionMode();
    }

    /**
     * If a page slot shares the layer on screen, that slot is recycled too, and a later visit gets
     * a blank layer.
     */
    public synchronized void clearPage() {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        System.gc();
        setCurrentBitmap(Bitmap.createBitmap(emptyBitmap.getWidth(), emptyBitmap.getHeight(), bitmapConfig));
    }

    public synchronized int getCurrentPageIndex() {
        return currentPage;
    }

    public synchronized String getPageKey() {
        return buildPageKey(answerShowing, currentPage);
    }

    /**
     * Page numbers are 1-based in the key: answer mode, index 2 gives "A:P3", and question mode,
     * index 0 gives "Q:P1".
     */
    public synchronized String buildPageKey(boolean newAnswerShowing, int newPageIndex) {
        return (newAnswerShowing ? "A:P" : "Q:P") + (newPageIndex + 1);
    }

    /**
     * Sets the pen's eraser flag and shows the eraser icon instead of the pencil, without starting
     * a stroke.
     */
    public synchronized TsdRecordPlayView applyEraserChecked(boolean eraserChecked) {
        pen.setEraser(eraserChecked);
        setEraserChecked(eraserChecked);
        return this;
    }

    public synchronized TsdRecordPlayView setPenColor(int color) {
        // With no skin, or a skin id of 0 or less, the color is used as given.
        if ((skin == null || skin.id <= 0)) {
            pen.getPaint().setColor(color);
        } else {
            // With a skin, black or palette 0 maps to notes2, red or palette 1 to notes1, and blue
            // or palette 2 to notes3, while other colors pass through; Color.parseColor throws
            // IllegalArgumentException for an unparsable string.
            if (color == PenStyleDialog.PEN_COLORS[0].intValue() || color == colorBlack) {
                pen.getPaint().setColor(Color.parseColor(skin.notes2_color_rgb));
            } else if (color == PenStyleDialog.PEN_COLORS[1].intValue() || color == colorRed) {
                pen.getPaint().setColor(Color.parseColor(skin.notes1_color_rgb));
            } else if (color == PenStyleDialog.PEN_COLORS[2].intValue() || color == colorBlue) {
                pen.getPaint().setColor(Color.parseColor(skin.notes3_color_rgb));
            } else {
                pen.getPaint().setColor(color);
            }
        }

        return this;
    }

    public synchronized int getPenColor() {
        return pen.getPaint().getColor();
    }

    public synchronized float getPenSize() {
        return pen.getStrokeWidth();
    }

    public synchronized TsdRecordPlayView setPenSize(float penSize) {
        pen.setStrokeWidth(penSize);
        return this;
    }

    /**
     * Paints the pen's current path into the layer on screen; before setup there is no template,
     * so it returns.
     */
    public synchronized void refreshDrawing() {
        Path pen = this.pen.getPath();
        Paint paint = this.pen.getPaint();

        if (emptyBitmap == null || emptyBitmap.isRecycled()) {
            return;
        }

        if (currentBitmap == null || currentBitmap.isRecycled()) {
            // A missing layer here is a mutable copy of the template, including its pixels, not a
            // new blank bitmap.
            currentBitmap = emptyBitmap.copy(bitmapConfig, true);
        }

        Canvas canvas = new Canvas();
        // The filter switches anti-aliasing and bitmap filtering on for every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(currentBitmap);
        canvas.drawPath(pen, paint);

        drawingView.postInvalidate();
    }

    /**
     * Icon size in pixels, used both for the layout params and for centring in moveEraser.
     */
    private int eraserWidth = 48;
    private int eraserHeight = 42;

    private double[] scaleOffset;

    /**
     * Created on first use in setShowPencil with the video size known at that moment.
     */
    private PencileView pencilView;
    private ImageView eraserView;
    private boolean eraserChecked;
    private boolean showPencil;

    /**
     * Shows or hides the eraser icon with fixed size and centre gravity, and shows the pencil only
     * while the eraser is off.
     */
    public void setEraserChecked(boolean checked) {
        this.eraserChecked = checked;

        if (checked) {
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
        setShowPencil(!checked);
    }

    public void setShowPencil(boolean showPencil) {
        this.showPencil = showPencil;
        if (showPencil) {
            if (pencilView == null) {
                pencilView = new PencileView(getContext(), videoWidth, videoHeight);
            }
            // The check avoids a second addView of the same child, which Android rejects because
            // the child already has a parent.
            if (indexOfChild(pencilView) < 0) {
                addView(pencilView);
            }
        } else {
            if (pencilView != null && indexOfChild(pencilView) >= 0) {
                removeView(pencilView);
            }
        }
    }

    /**
     * SRC_IN keeps each source pixel's alpha and replaces its colour, so the translucent strokes
     * from removeBackground keep their shape in the skin colour; without question_color_rgb, a
     * plain Paint copies pixels unchanged.
     */
    private static Paint createSkinPaint(SkinEntity skin) {
        Paint paint = null;
        if (skin != null && skin.question_color_rgb != null) {
            int color = Color.parseColor(skin.question_color_rgb);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        } else {
            paint = new Paint();
        }

        return paint;
    }

    /**
     * currentSkin must not be null, since its id is read; the pen color is mapped again through
     * setPenColor against the new skin.
     */
    public void setSkin(SkinEntity currentSkin) {
        skin = currentSkin;
        setPenColor(getPenColor());

        Paint paint = createSkinPaint(currentSkin);

        Canvas scaledCanvas = new Canvas();
        if (currentSkin.id > 0) {
            for (int i = 0; i < scaledQuestionBitmaps.length; i++) {
                // A tinted copy from an earlier call is recycled only when it is not the source
                // itself, so source pages survive each change of skin.
                if (scaledQuestionBitmaps[i] != questionBitmaps[i]) {
                    scaledQuestionBitmaps[i].recycle();
                }

                // A transparent bitmap the size of the source page, e.g. 800x600.
                Bitmap scaledBitmap = Bitmap.createBitmap(questionBitmaps[i].getWidth(), questionBitmaps[i].getHeight(), bitmapConfig);
                scaledCanvas.setBitmap(scaledBitmap);
                scaledCanvas.drawBitmap(questionBitmaps[i], 0, 0, paint);

                scaledQuestionBitmaps[i] = scaledBitmap;
            }

            for (int i = 0; i < scaledAnswerBitmaps.length; i++) {
                if (scaledAnswerBitmaps[i] != answerBitmaps[i]) {
                    scaledAnswerBitmaps[i].recycle();
                }

                Bitmap scaledBitmap = Bitmap.createBitmap(answerBitmaps[i].getWidth(), answerBitmaps[i].getHeight(), bitmapConfig);
                scaledCanvas.setBitmap(scaledBitmap);
                scaledCanvas.drawBitmap(answerBitmaps[i], 0, 0, paint);

                scaledAnswerBitmaps[i] = scaledBitmap;
            }
        } else {
            // With no tint, each slot points back at its source and the tinted copies are
            // recycled.
            for (int i = 0; i < scaledQuestionBitmaps.length; i++) {
                if (scaledQuestionBitmaps[i] != questionBitmaps[i]) {
                    scaledQuestionBitmaps[i].recycle();
                    scaledQuestionBitmaps[i] = questionBitmaps[i];
                }
            }

            for (int i = 0; i < scaledAnswerBitmaps.length; i++) {
                if (scaledAnswerBitmaps[i] != answerBitmaps[i]) {
                    scaledAnswerBitmaps[i].recycle();
                    scaledAnswerBitmaps[i] = answerBitmaps[i];
                }
            }
        }

        // The background is chosen again on the view's queue after all slots are replaced.
        post(new Runnable() {
            @Override
            public void run() {
                updateBgBitmap();
                updateBgView();
            }
        });
    }

    /**
     * Also recycles the caller's source bitmaps and template, so neither this view nor the caller
     * can draw with them afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }

        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }

        if (blankBitmap != null && !blankBitmap.isRecycled()) {
            blankBitmap.recycle();
        }

        if (emptyBitmap != null && !emptyBitmap.isRecycled()) {
            emptyBitmap.recycle();
        }

        for (Bitmap bitmap : questionPageBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        for (Bitmap bitmap : answerPageBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        for (Bitmap bitmap : recycledBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (questionBitmaps != null) {
            for (Bitmap bitmap : questionBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        if (answerBitmaps != null) {
            for (Bitmap bitmap : answerBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        if (scaledQuestionBitmaps != null) {
            for (Bitmap bitmap : scaledQuestionBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        if (scaledAnswerBitmaps != null) {
            for (Bitmap bitmap : scaledAnswerBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Keeps anchorViews in step with any child removal, including removals made by
     * removeAnchorViews.
     */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (anchorViews != null) {
            anchorViews.remove(child);
        }
    }

    /**
     * Rebuilds every page layer from recorded points: it drops the current layers, reads from
     * actions the final mode, the final page and the last clear time of each page, groups the
     * points by page and mode, replays each group, and then shows the result on the view's queue.
     */
    public synchronized void restoreRecord(Vector<TsdBezierPointEntity> points, Vector<TsdBezierPointEntity> actions) {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            // The layer on screen is queued instead of recycled, and the loops below skip it;
            // recycleBitmaps in the posted runnable recycles it.
            recycledBitmaps.add(currentBitmap);
        }

        for (Bitmap bitmap : questionPageBitmaps) {
            if (bitmap != null && !bitmap.isRecycled() && bitmap != currentBitmap) {
                bitmap.recycle();
            }
        }

        questionPageBitmaps = new Bitmap[PAGE_COUNT];

        for (Bitmap bitmap : answerPageBitmaps) {
            if (bitmap != null && !bitmap.isRecycled() && bitmap != currentBitmap) {
                bitmap.recycle();
            }
        }

        answerPageBitmaps = new Bitmap[PAGE_COUNT];

        currentBitmap = null;

        System.gc();

        long[] questionClearTime = new long[PAGE_COUNT];
        long[] answerClearTime = new long[PAGE_COUNT];

        for (int i = 0; i < PAGE_COUNT; i++) {
            questionClearTime[i] = -1;
            answerClearTime[i] = -1;
        }

        boolean showAnswerOrQuestion = false;
        TsdBezierPointEntity firstPageEntity = null;
        Iterator<TsdBezierPointEntity> actionsIterator = actions.iterator();
        while (actionsIterator.hasNext()) {
            TsdBezierPointEntity entity = actionsIterator.next();
            // A page turn is remembered, and a mode switch forgets it, so the page shown is the
            // last turn after the last switch, or page 0 when there is none.
            if (entity.pageTurning) {
                firstPageEntity = entity;
                continue;
            } else if (entity.clearScreen) {
                if (entity.showAnswerOrQuestion) {
                    // Later clears overwrite earlier ones, so each page keeps its last clear time;
                    // pNO must be below PAGE_COUNT to index these arrays.
                    answerClearTime[entity.pNO] = entity.timePoint;
                } else {
                    questionClearTime[entity.pNO] = entity.timePoint;
                }
                continue;
            } else if (entity.switchAnswerAndQuestion > 0) {
                firstPageEntity = null;
                // A value of 1 selects answer mode; any other positive value selects question
                // mode.
                showAnswerOrQuestion = entity.switchAnswerAndQuestion == 1;
            }
        }

        Map<String, List<TsdBezierPointEntity>> replayPageMap = new HashMap<>();
        TsdBezierPointEntity lastCutStrokeEntity = null, lastEntity = null;

        Iterator<TsdBezierPointEntity> iterator = points.iterator();
        while (iterator.hasNext()) {
            TsdBezierPointEntity entity = iterator.next();
            // Keys join page and mode, for example "3:true" for answer page 3, so each list draws
            // into exactly one layer.
            List<TsdBezierPointEntity> pageEntities = replayPageMap.get(entity.pNO + ":" + entity.showAnswerOrQuestion);
            if (pageEntities == null) {
                pageEntities = new ArrayList<>();
                replayPageMap.put(entity.pNO + ":" + entity.showAnswerOrQuestion, pageEntities);
            }
            pageEntities.add(entity);

            // lastCutStrokeEntity survives only while the stroke it started has no end point (pTag
            // 2), so after the loop it is non-null only if the recording stops mid-stroke;
            // lastEntity then holds that stroke's last point.
            if (entity.pTag == 0) {
                lastCutStrokeEntity = lastEntity = entity;
            } else {
                if (entity.pTag == 2) {
                    lastCutStrokeEntity = null;
                } else {
                    lastEntity = entity;
                }
            }
        }

        if (replayPageMap.values().size() > 0) {
            Iterator<List<TsdBezierPointEntity>> pageIterator = replayPageMap.values().iterator();
            while (pageIterator.hasNext()) {
                List<TsdBezierPointEntity> pagePoint = pageIterator.next();
                replayPoints(questionClearTime, answerClearTime, pagePoint);
            }
        }

        boolean finalShowAnswerOrQuestion = showAnswerOrQuestion;
        TsdBezierPointEntity finalFirstPageEntity = firstPageEntity;
        TsdBezierPointEntity finalCutStrokeEntity = lastCutStrokeEntity;
        TsdBezierPointEntity finalLastEntity = lastEntity;
        post(new Runnable() {
            @Override
            public void run() {
                // toggleMode is enough here because the layer on screen was discarded above.
                if (finalShowAnswerOrQuestion != answerShowing) {
                    toggleMode();
                }

                if (finalFirstPageEntity != null) {
                    jumpToPage(finalFirstPageEntity.pNO);
                } else {
                    jumpToPage(0);
                }

                // Only the page number is compared: the pen settings of the unfinished stroke are
                // restored and a stroke is started again, so later live points continue it.
                if (finalCutStrokeEntity != null && finalCutStrokeEntity.pNO == currentPage) {
                    applyEraserChecked(finalCutStrokeEntity.isEraser);
                    setPenSize(finalCutStrokeEntity.strokeWidth);
                    setPenColor(finalCutStrokeEntity.color);
                    movePencil(finalLastEntity.x, finalLastEntity.y);
                    setEraserMode(finalCutStrokeEntity.isEraser);
                }

                refreshAnchors();
                recycleBitmaps();
            }
        });
    }

    /**
     * Every point in the list shares one page and mode, so the first entry chooses the layer and
     * the clear time.
     */
    private void replayPoints(long[] questionClearTime, long[] answerClearTime, List<TsdBezierPointEntity> pagePoint) {
        if (pagePoint == null || pagePoint.size() == 0) {
            return;
        }

        TsdBezierPointEntity firstEntity = pagePoint.get(0);
        Bitmap[] allPagesBitmap = firstEntity.showAnswerOrQuestion ? answerPageBitmaps : questionPageBitmaps;
        long earliestClearTime = firstEntity.showAnswerOrQuestion ? answerClearTime[firstEntity.pNO] : questionClearTime[firstEntity.pNO];

        Bitmap pageBitmap = allPagesBitmap[firstEntity.pNO];
        if (pageBitmap == null || pageBitmap.isRecycled()) {
            pageBitmap = Bitmap.createBitmap(emptyBitmap.getWidth(), emptyBitmap.getHeight(), bitmapConfig);
            allPagesBitmap[firstEntity.pNO] = pageBitmap;
        }

        Canvas canvas = new Canvas(pageBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Iterator<TsdBezierPointEntity> iterator = pagePoint.iterator();
        while (iterator.hasNext()) {
            TsdBezierPointEntity at = iterator.next();
            // Points at or before the page's last clear are skipped: with a clear at 5000, a point
            // at 4800 is dropped and one at 5200 is drawn; the default of -1 keeps any point with
            // a time of zero or more.
            if (at.timePoint > earliestClearTime) {
                if (at.pTag == 0) {
                    // Replay drives the shared pen, so its width, color and eraser flag afterwards
                    // are those of the last replayed stroke start.
                    pen.setStrokeWidth(at.strokeWidth);
                    setPenColor(at.color);
                    pen.setEraser(at.isEraser);
                    pen.start();
                } else if (at.pTag == 1) {
                    pen.addPoint(at.x, at.y, at.force, "");
                } else if (at.pTag == 2) {
                    pen.reset();
                }

                // The pen's whole current path is drawn after every point.
                drawPen(canvas);
            }
        }
    }

    /**
     * Draws the pen's current path onto the given canvas, which may be a page layer that is not on
     * screen; a null canvas is ignored.
     */
    public synchronized void drawPen(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        Path pen = this.pen.getPath();
        Paint paint = this.pen.getPaint();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        canvas.drawPath(pen, paint);
    }

    /**
     * Recording screen: one question page, an optional answer page (null or recycled means none)
     * and the white page-sized layer that sizes every drawing bitmap.
     */
    public TsdRecordPlayView setBitmaps(Bitmap questionBitmap, Bitmap answerBitmap, Bitmap emptyBitmap) {
        // An empty answer array makes setBgBitmap use whiteBitmap for every answer page.
        Bitmap[] answers = answerBitmap == null || answerBitmap.isRecycled() ? new Bitmap[0] : new Bitmap[]{answerBitmap};
        return setBaseVideoInfo2(new Bitmap[]{questionBitmap}, answers, emptyBitmap);
    }

    public boolean isAnswerMode() {
        return isAnswerShowing();
    }

    public void clearCanvas() {
        clearPage();
    }

    /**
     * Pen-down starts a stroke, drawPoint adds its points, and penUp ends it.
     */
    public void penDown(boolean eraser) {
        setEraserMode(eraser);
    }

    public void penUp() {
        endStroke();
    }

    public void setAnchors(ArrayList<AnchorEntity> anchors) {
        setAddedAnchorEntitys(anchors);
    }

    /** Wipes the drawings of every page and mode. */
    public void clearDrawing() {
        clearAll();
    }

    /** Back to the first question page, keeping the drawings. */
    public synchronized void resetPage() {
        // From answer mode, switchMode stores the drawing and already lands on question page 0; in
        // question mode, goToPage(0) stores the current page.
        if (answerShowing) {
            switchMode();
        } else {
            goToPage(0);
        }
    }

    /** keepDrawing stores the current page's drawing before switching (else it is dropped). */
    public synchronized void switchQuestionAnswer(boolean keepDrawing) {
        // toggleMode, used when keepDrawing is false, does not rebuild the anchor views.
        if (keepDrawing) {
            switchMode();
        } else {
            toggleMode();
        }
    }

    /**
     * Unlike nextPage(), there is no boundary check: on the last page goToPage stores and reloads
     * the same page, while jumpToPage reloads the stored slot and replaces the unsaved layer.
     */
    public synchronized void nextPage(boolean keepDrawing) {
        if (keepDrawing) {
            goToPage(currentPage + 1);
        } else {
            jumpToPage(currentPage + 1);
        }
    }

    /**
     * On page 0 the clamped index is 0 again, so goToPage stores and reloads page 0, while
     * jumpToPage replaces the layer on screen with the stored one or a blank one.
     */
    public synchronized void previousPage(boolean keepDrawing) {
        if (keepDrawing) {
            goToPage(currentPage - 1);
        } else {
            jumpToPage(currentPage - 1);
        }
    }
}
