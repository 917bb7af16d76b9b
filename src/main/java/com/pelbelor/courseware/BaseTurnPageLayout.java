/*
 * Drives touch handling for a slide view inside a pager. One finger pans the slide: only sideways
 * at scale 1, with the neighbouring slides following, and freely when zoomed in. Two fingers
 * pinch-scale around their midpoint. On finger-up the slide either snaps back inside the pager,
 * finishes a page turn, or has its scale pulled back into the 1 to 2.5 range. The neighbours are
 * looked up among the pager's children on each ACTION_DOWN and kept in nextSlide/preSlide for that
 * gesture. Page turns run nextPage or prePage from the end callbacks of translation animations.
 * resetTouchListener removes the listener and touchRunnable puts it back a second later.
 */
package com.pelbelor.courseware;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTUtils;

/**
 * Each method that casts this to CoursewareSlideView needs the concrete instance to be one. Those
 * methods read its parentVP, slide, holdOutSideEntity or infoEntity, and any other subclass fails
 * there with a ClassCastException.
 */
public abstract class BaseTurnPageLayout extends BaseSlideLayout {

    /**
     * Raw screen coordinates of the last handled single-finger move. ACTION_DOWN sets them, and
     * each drag step measures dx/dy against them.
     */
    private float last_x = -1.0f;
    private float last_y = -1.0f;


    private static final int DEFAULT_DIFF_EVENT_TIME = 100;

    /**
     * Number of single-finger moves that must pass after a pinch before drags pan again. On
     * finger-up it also decides whether a zoomed slide is treated as panned.
     */
    public static final int USEFUL_TRANS_COUNT = 5;

    public static final String TURN_TYPE_TO_LEFT = "TURN_TYPE_TO_LEFT";
    public static final String TURN_TYPE_TO_RIGHT = "TURN_TYPE_TO_RIGHT";

    private static final int DEPTH_CONSTANT = 5500;
    private static final int POINTS_NUMBER = 8;

    /**
     * Neighbour slide views, set on each ACTION_DOWN and by leftRightScale(true). Either is null
     * at the ends of the deck or when no pager child has the matching slideOrder. Both are cleared
     * on detach.
     */
    private CoursewareSlideView nextSlide;
    private CoursewareSlideView preSlide;
    
    /**
     * 1 when the last move had one pointer, 2 when it had two. transCount starts at
     * USEFUL_TRANS_COUNT so the very first drag pans at once.
     */
    private int lastType = 1;
    private int transCount = USEFUL_TRANS_COUNT;
    private long lastUpTimeFirDoubleClick = 0;

    private void initPageData(Context context) {
    }

    public BaseTurnPageLayout(Context context) {
        super(context);
        initPageData(context);
    }

    public BaseTurnPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageData(context);
    }

    public BaseTurnPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPageData(context);
    }

    @RequiresApi(api = 21)
    public BaseTurnPageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void leftRightTrans() {
        // x is the width gained by scaling: for a width of 1000 at scale 1.5 it is 500, so next
        // sits 500 further right and pre 500 further left. At scale 1, x is 0 and both neighbours
        // copy this view's translation, keeping them side by side as it moves.
        float x = getMeasuredWidth() * getScaleX() - getMeasuredWidth();
        if (nextSlide != null) {
            nextSlide.setTranslationX(getTranslationX() + x);
            nextSlide.setTranslationY(getTranslationY());
        }

        if (preSlide != null) {
            preSlide.setTranslationX(getTranslationX() - x);
            preSlide.setTranslationY(getTranslationY());
        }
    }

    private void leftRightTransX() {
        // Same horizontal placement as leftRightTrans, but the neighbours' Y is left as is. It
        // runs on every frame of transAllSlidesX and on each unscaled drag step.
        float x = getMeasuredWidth() * getScaleX() - getMeasuredWidth();
        if (nextSlide != null) {
            nextSlide.setTranslationX(getTranslationX() + x);
        }

        if (preSlide != null) {
            preSlide.setTranslationX(getTranslationX() - x);
        }
    }

    /**
     * Brings a zoomed slide back so it covers the pager after a pan, using screen positions. With
     * the left edge off-screen and the right edge short of the screen width, it shifts right. With
     * the left edge off-screen and the right edge past the screen, only a vertical gap is closed.
     * With the left edge right of 0, it shifts left. A left edge exactly at 0 triggers no branch.
     */
    private void reboundTo() {

        int[] cl = new int[2];
        // parentVP must be set, since its screen location and height bound the correction.
        PPTViewPager parentVP = ((CoursewareSlideView) this).parentVP;
        int screenWidth = PPTUtils.getScreenWidth(getContext());

        this.getLocationOnScreen(cl);
        int[] pl = new int[2];
        parentVP.getLocationOnScreen(pl);
        // Example: screen 1080, width 1080, scale 2 gives 2160 scaled; cl[0] = -1200 puts the
        // right edge at 960 < 1080, so reboundToRight moves it 120 right.
        if (cl[0] < 0 && cl[0] + getMeasuredWidth() * getScaleX() < screenWidth) {
            reboundToRight(cl, pl, parentVP, screenWidth);
        } else if (cl[0] < 0
                && cl[0] + getMeasuredWidth() * getScaleY() >= screenWidth) {
            // Example: pager top 100, slide top 140 gives a -40 vertical shift so the tops line
            // up; the bottom branch instead pushes a raised bottom edge down to the pager's
            // bottom.
            if (cl[1] > pl[1]) {
                transAllSlidesY(pl[1] - cl[1], false, false);
            } else if (cl[1] + getMeasuredHeight() * getScaleY() < pl[1] + parentVP.getMeasuredHeight()) {
                transAllSlidesY(pl[1] + parentVP.getMeasuredHeight() - (cl[1] + getMeasuredHeight() * getScaleY())
                        , false, false);
            }
        } else if (cl[0] > 0) {

            reboundToLeft(cl, pl, parentVP, screenWidth);
        }
    }

    /**
     * Moves the left edge to screen x 0 (by -cl[0]). A gap at the top or the bottom adds the
     * vertical shift that closes it. When the slide overhangs the pager both above and below, only
     * x moves.
     */
    private void reboundToLeft(int[] cl, int[] pl, PPTViewPager parentVP, int screenWidth) {
        if (cl[1] > pl[1])
            transAllSlides(0 - cl[0], pl[1] - cl[1], false, false);
        if (cl[1] + getMeasuredHeight() * getScaleY() < pl[1] + parentVP.getMeasuredHeight())
            transAllSlides(0 - cl[0], pl[1] + parentVP.getMeasuredHeight() - (cl[1] + getMeasuredHeight() * getScaleY()), false, false);
        if (cl[1] < pl[1] && cl[1] + getMeasuredHeight() * getScaleY() > pl[1] + parentVP.getMeasuredHeight()) {
            transAllSlidesX(0 - cl[0], false, false);
        }
    }

    private void reboundToOrTurnPage(float xOffset, long timeOffset, boolean leftEdge, boolean rightEdge) {

        // Used only at scale 1. The first two branches treat a quick flick as a page turn; the
        // last two decide from where the slide was left.
        ViewGroup parentVP = ((CoursewareSlideView) this).parentVP;
        int vw = parentVP.getMeasuredWidth();
        int[] sl = new int[2];
        this.getLocationOnScreen(sl);

        int[] pl = new int[2];
        parentVP.getLocationOnScreen(pl);
        // A flick is more than 5 px and under 250 ms between down and up. Rightwards, when not on
        // the first page, it slides the rest of the way right (vw minus the current offset) and
        // then calls prePage.
        if (!leftEdge && xOffset > 0 && Math.abs(xOffset) > 5 && timeOffset < 250) {
            transAllSlidesXAll(vw - (sl[0] - pl[0]), false, true);
        } else if (!rightEdge && xOffset < 0 && Math.abs(xOffset) > 5 && timeOffset < 250) {
            transAllSlidesXAll(-(getMeasuredWidth() * getScaleX() - (pl[0] - sl[0])), true, false);
        } else if (sl[0] < pl[0] && sl[0] + getMeasuredWidth() * getScaleX() < pl[0] + vw) {
            if (sl[0] + getMeasuredWidth() * getScaleX() > pl[0] + vw / 2f) {
                transAllSlidesXAll(pl[0] - sl[0], false, false);
            } else {
                transAllSlidesXAll(-(getMeasuredWidth() * getScaleX() - (pl[0] - sl[0])), true, false);
            }
        } else if (sl[0] > pl[0]) {
            // Dragged right: the slide's screen x is compared directly with half the pager width.
            // Example: vw 1080, pl[0] 0, sl[0] 600 is not below 540, so the slide moves 480 more
            // and prePage runs.
            if (sl[0] < vw / 2f) {
                transAllSlidesXAll(pl[0] - sl[0], false, false);
            } else {
                transAllSlidesXAll(vw - (sl[0] - pl[0]), false, true);
            }
        }
    }

    /**
     * Moves the right edge onto screenWidth. A top or bottom gap adds the vertical shift that
     * closes it; when the slide overhangs both vertically only x moves.
     */
    private void reboundToRight(int[] currentSlideLocation, int[] parentViewLocation, PPTViewPager parentVP, int screenWidth) {
        if (currentSlideLocation[1] > parentViewLocation[1]) {
            transAllSlides(screenWidth - (currentSlideLocation[0] + getMeasuredWidth() * getScaleX()), parentViewLocation[1] - currentSlideLocation[1], false, false);
        }
        if (currentSlideLocation[1] + getMeasuredHeight() * getScaleY() < parentViewLocation[1] + parentVP.getMeasuredHeight()) {
            transAllSlides(screenWidth - (currentSlideLocation[0] + getMeasuredWidth() * getScaleX()), parentViewLocation[1] + parentVP.getMeasuredHeight() - (currentSlideLocation[1] + getMeasuredHeight() * getScaleY()), false, false);
        }
        if (currentSlideLocation[1] < parentViewLocation[1] && currentSlideLocation[1] + getMeasuredHeight() * getScaleY() > parentViewLocation[1] + parentVP.getMeasuredHeight()) {
            transAllSlidesX(screenWidth - (currentSlideLocation[0] + getMeasuredWidth() * getScaleX()), false, false);
        }
    }

    // Scales the slide and shifts it so the pivot stays at the same screen position
    private void scaleCurrentSlide(float scaleX, float scaleY, float px, float py) {
        // px, py are in unscaled view coordinates. They are mapped into the scaled width to get
        // the pivot's screen position before the scale changes.
        int[] position = new int[2];
        this.getLocationOnScreen(position);
        float tempW = getMeasuredWidth() * getScaleX();
        float tempPivotX = px / (getMeasuredWidth() * 1.0f) * tempW;
        float leftPivotX = position[0] + tempPivotX;
        float tempH = getMeasuredHeight() * getScaleY();
        float tempPivotY = py / (getMeasuredHeight() * 1.0f) * tempH;
        float leftPivotY = position[1] + tempPivotY;

        // The scale must be applied before the second getLocationOnScreen so the new reading
        // reflects it.
        setScaleX(scaleX);
        setScaleY(scaleY);
        int[] newPosition = new int[2];
        this.getLocationOnScreen(newPosition);
        float newTempW = getMeasuredWidth() * getScaleX();
        float newTempPivotX = px / (getMeasuredWidth() * 1.0f) * newTempW;
        float newLeftPivotX = newPosition[0] + newTempPivotX;

        float newTempH = getMeasuredHeight() * getScaleY();
        float newTempPivotY = py / (getMeasuredHeight() * 1.0f) * newTempH;
        float newLeftPivotY = newPosition[1] + newTempPivotY;

        // Example: width 1000, scale 1 to 1.5, px 200 at screen 200. If the new left edge reads
        // -250, the pivot lands at -250 + 300 = 50, so translation grows by 150 and the point
        // returns to 200.
        setTranslationX(getTranslationX() - (newLeftPivotX - leftPivotX));
        setTranslationY(getTranslationY() - (newLeftPivotY - leftPivotY));
    }

    /**
     * 平移整个PPT
     *
     * @param dx:偏移量
     */
    private void transAllSlidesX(float dx, final boolean canToNext, final boolean canToPre) {
        // Only this view is animated, over 100 ms. The neighbours follow through leftRightTransX
        // on each frame and once more at the end, so the final frame is aligned before nextPage or
        // prePage runs.
        ObjectAnimator tAnimator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(),
                getTranslationX() + dx);
        tAnimator.setDuration(100);
        tAnimator.setInterpolator(new AccelerateInterpolator());

        tAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftRightTransX();
            }
        });

        tAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                leftRightTransX();
                if (canToNext) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).nextPage();
                }
                if (canToPre) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).prePage();
                }
            }
        });
        tAnimator.start();
    }

    /**
     * 平移整个PPT
     *
     * @param dx:偏移量
     */
    private void transAllSlidesXAll(float dx, final boolean canToNext, final boolean canToPre) {
        // All three animators start from this view's translationX, not the neighbours' own values.
        // That matches only when the neighbours already share this view's translation, as
        // leftRightTransX leaves them at scale 1.
        ObjectAnimator tAnimator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(),
                getTranslationX() + dx);
        ObjectAnimator nextAnimator = ObjectAnimator.ofFloat(nextSlide, "translationX", getTranslationX(),
                getTranslationX() + dx);
        ObjectAnimator preAnimator = ObjectAnimator.ofFloat(preSlide, "translationX", getTranslationX(),
                getTranslationX() + dx);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(tAnimator, nextAnimator, preAnimator);

        // Duration and interpolator are set on the set, so they apply to all three animators
        // together.
        set.setDuration(180);
        set.setInterpolator(new DecelerateInterpolator());
        // The page turn happens only after the slide has fully moved, so the pager changes page
        // with the slide already off-screen.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (canToNext) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).nextPage();
                }
                if (canToPre) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).prePage();
                }
            }
        });
        set.start();
    }

    /**
     * 平移整个PPT
     *
     * @param dx:      x偏移量
     * @param dy：y偏移量
     * @param canToNext: 向左滑动
     * @param canToPre:  向右滑动
     */
    private void transAllSlides(float dx, float dy, final boolean canToNext, final boolean canToPre) {
        // Moves this view on both axes together in 100 ms. The neighbours are not touched here,
        // unlike in the X-only variants.
        ObjectAnimator tXAnimator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(),
                getTranslationX() + dx);
        ObjectAnimator tYAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                getTranslationY() + dy);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(tXAnimator, tYAnimator);
        set.setDuration(100);
        set.setInterpolator(new AccelerateInterpolator());

        tXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (canToNext) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).nextPage();
                }
                if (canToPre) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).prePage();
                }
            }
        });
        set.start();
    }

    /**
     * 平移整个PPT
     *
     * @param dy:偏移量
     */
    private void transAllSlidesY(float dy, final boolean canToNext, final boolean canToPre) {
        // Vertical-only counterpart used by reboundTo when the horizontal position is already
        // inside the screen.
        ObjectAnimator tAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                getTranslationY() + dy);
        tAnimator.setDuration(100);
        tAnimator.setInterpolator(new AccelerateInterpolator());

        tAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        tAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (canToNext) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).nextPage();
                }
                if (canToPre) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).prePage();
                }
            }
        });
        tAnimator.start();
    }

    /**
     * Pushes the left edge to screenWidth so the slide leaves to the right, closing any vertical
     * gap, then calls prePage.
     */
    private void turnPageToReadLeftPage(int[] currentSlideLocation, int[] parentViewLocation, PPTViewPager parentVP, int screenWidth) {
        if (currentSlideLocation[1] > parentViewLocation[1]) {
            transAllSlides(screenWidth - currentSlideLocation[0], parentViewLocation[1] - currentSlideLocation[1], false, true);
        }
        if (currentSlideLocation[1] + getMeasuredHeight() * getScaleY() < parentViewLocation[1] + parentVP.getMeasuredHeight()) {
            transAllSlides(screenWidth - currentSlideLocation[0], parentViewLocation[1] + parentVP.getMeasuredHeight() - (currentSlideLocation[1] + getMeasuredHeight() * getScaleY()), false, true);
        }
        if (currentSlideLocation[1] < parentViewLocation[1] && currentSlideLocation[1] + getMeasuredHeight() * getScaleY() > parentViewLocation[1] + parentVP.getMeasuredHeight()) {
            transAllSlidesX(screenWidth - currentSlideLocation[0], false, true);
        }
    }

    /**
     * Pushes the right edge to screen x 0 so the slide leaves to the left, closing any vertical
     * gap, then calls nextPage.
     */
    private void turnPageToReadRightPage(int[] currentSlideLocation, int[] parentViewLocation, PPTViewPager parentVP) {
        if (currentSlideLocation[1] > parentViewLocation[1]) {
            transAllSlides(0f - (currentSlideLocation[0] + getMeasuredWidth() * getScaleX()), parentViewLocation[1] - currentSlideLocation[1], true, false);
        }
        if (currentSlideLocation[1] + getMeasuredHeight() * getScaleY() < parentViewLocation[1] + parentVP.getMeasuredHeight()) {
            transAllSlides(0f - (currentSlideLocation[0] + getMeasuredWidth() * getScaleX()), parentViewLocation[1] + parentVP.getMeasuredHeight() - (currentSlideLocation[1] + getMeasuredHeight() * getScaleY()), true, false);
        }
        if (currentSlideLocation[1] < parentViewLocation[1] && currentSlideLocation[1] + getMeasuredHeight() * getScaleY() > parentViewLocation[1] + parentVP.getMeasuredHeight()) {
            transAllSlidesX(0f - (currentSlideLocation[0] + getMeasuredWidth() * getScaleX()), true, false);
        }
    }

    /**
     * 放大缩小PPT动画
     *
     * @param px:放大或者缩小的中心点x
     * @param py：放大或者缩小的中心点y
     */
    private void toMaxScale(final float px, final float py) {
        // Each animated value goes through scaleCurrentSlide, so the point (px, py) stays fixed on
        // screen while the scale goes from its current value to 2 over 300 ms.
        ValueAnimator tAnimator = ValueAnimator.ofFloat(getScaleX(), 2f);
        tAnimator.setDuration(300);
        tAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float sf = (Float) animation.getAnimatedValue();
                scaleCurrentSlide(sf, sf, px, py);
            }
        });
        tAnimator.start();
    }

    private OnTouchListener mTouchListener = new OnTouchListener() {
        // baseValue is the finger distance at the last applied scale step; 0 means not yet sampled
        // in this gesture. pivotX/pivotY hold the midpoint from the first two-finger sample, in
        // view coordinates.
        float baseValue = 0f;
        float pivotX = 10000f, pivotY = 10000f;
        float startTouchX = 0;
        long startEventTime = 0;

        // preX/preY and downEventTime keep the down position and time for the tap and flick tests
        // on finger-up. leftEdge/rightEdge freeze whether this is the first or last page for the
        // whole gesture.
        long downEventTime;
        float preX;
        float preY;
        boolean leftEdge = false;
        boolean rightEdge = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startTouchX = 0;
                baseValue = 0;
                startEventTime = 0;
                last_x = event.getRawX();
                last_y = event.getRawY();
                preX = event.getRawX();
                preY = event.getRawY();
                downEventTime = event.getEventTime();
                // The neighbours are looked up once per gesture here. Later drag steps and
                // animations use these references.
                nextSlide = getNextSlide();
                preSlide = getPreSlide();
                leftEdge = BaseTurnPageLayout.this.isInFirstPage();
                rightEdge = BaseTurnPageLayout.this.isInLastPage();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The first move with two pointers only switches lastType to 2. Scaling starts on
                // the next one, which samples baseValue and the pivot.
                if (event.getPointerCount() == 2) {
                    if (lastType == 2) {
                        float x = event.getX(0) - event.getX(1);
                        float y = event.getY(0) - event.getY(1);
                        float value = (float) Math.sqrt(x * x + y * y);
                        if (baseValue == 0) {
                            pivotX = (event.getX(0) + event.getX(1)) / 2;
                            pivotY = (event.getY(0) + event.getY(1)) / 2;
                            baseValue = value;
                        } else {
                            // The finger distance must change by at least 10 px from the last step
                            // before the scale changes; smaller changes leave baseValue as it was.
                            if (value - baseValue >= 10 || value - baseValue <= -10) {
                                // Ratio against the distance at the last applied step, multiplied by
                                // the current scale; e.g. then 200 px, now 300 px, scale 1 gives 1.5.
                                float scale = value / baseValue;
                                scale = scale * getScaleX();
                                // Only a lower bound of 0.8 applies during the pinch. Above 2.5
                                // the scale is pulled back on finger-up.
                                if (scale < 0.8f) {
                                    scale = 0.8f;
                                }
                                scaleCurrentSlide(scale, scale, pivotX, pivotY);
                                baseValue = value;
                            }
                        }
                    }
                    if (lastType != 2) {
                        lastType = 2;
                    }
                } else if (event.getPointerCount() == 1) {
                    // After a pinch, transCount restarts at 1 on the first single-finger move and
                    // must reach 5 first. So that move and the next four do not pan.
                    if (lastType == 1 && transCount >= USEFUL_TRANS_COUNT) {
                        // Start position and time are taken once per gesture, from the first
                        // handled move.
                        if (startTouchX == 0 || startEventTime == 0) {
                            startTouchX = event.getRawX();
                            startEventTime = event.getEventTime();
                        }
                        float x = event.getRawX();
                        float y = event.getRawY();
                        float dx = x - last_x;
                        float dy = y - last_y;
                        // Moves under half a pixel on both axes are ignored. last_x/last_y still
                        // update below, so those fractions are dropped rather than added up.
                        if (dx >= 0.5d || dy >= 0.5d || dx <= -0.5d || dy <= -0.5d) {
                            float currentScale = BaseTurnPageLayout.this.getScaleX();
                            if (currentScale > 1) {
                                /** 向每一个边缘平移时控制图片的平移范围 **/
                                ViewGroup parentVP = ((CoursewareSlideView) BaseTurnPageLayout.this).parentVP;
                                int[] sl = new int[2];
                                BaseTurnPageLayout.this.getLocationOnScreen(sl);
                                int[] pl = new int[2];
                                parentVP.getLocationOnScreen(pl);
                                // When any edge of the zoomed slide is inside the pager (the right
                                // edge is compared with the pager width itself), the pan runs at
                                // half speed. Example: dx 20 moves 10.
                                if (sl[0] >= pl[0] || sl[1] >= pl[1] || sl[0] + getMeasuredWidth() * getScaleX() <= parentVP
                                        .getMeasuredWidth() || sl[1] + getMeasuredHeight() * getScaleY() <= pl[1] + parentVP
                                        .getMeasuredHeight()) {
                                    BaseTurnPageLayout.this.setTranslationX(getTranslationX() + dx / 2f);
                                    BaseTurnPageLayout.this.setTranslationY(getTranslationY() + dy / 2f);
                                } else {
                                    BaseTurnPageLayout.this.setTranslationX(getTranslationX() + dx);
                                    BaseTurnPageLayout.this.setTranslationY(getTranslationY() + dy);
                                }
                            } else {
                                // Pulling right on the first page or left on the last page is
                                // damped to a third. Example: dx 30 moves 10.
                                if ((dx > 0 && leftEdge) || (dx < 0 && rightEdge)) {
                                    dx = dx / 3f;
                                }
                                BaseTurnPageLayout.this.setTranslationX(getTranslationX() + dx);
                                BaseTurnPageLayout.this.leftRightTransX();
                            }
                        }
                        last_x = event.getRawX();
                        last_y = event.getRawY();
                    }
                    // Coming back from two pointers resets the counter. Every single-finger move
                    // then adds one.
                    if (lastType != 1) {
                        lastType = 1;
                        transCount = 0;
                    }
                    transCount += 1;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = Math.abs(event.getRawX() - preX);
                float dy = Math.abs(event.getRawY() - preY);

                // Moving less than the touch slop counts as a tap and toggles the page control.
                // Handling continues below, so a tap at scale 1 still runs the rebound.
                if ((float) Math.sqrt(dx * dx + dy * dy) < PPTUtils.getTouchSlopValue(getContext())) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).showOrHidePageControl();
                }

                // Exact scale 1 (pinches below 1 are animated back to exactly 1) takes the
                // page-turn path and ends the event here.
                if (BaseTurnPageLayout.this.getScaleX() == 1) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    long eventTime = event.getEventTime();
                    final float xOffset = x - preX;
                    long timeOffset = eventTime - downEventTime;
                    reboundToOrTurnPage(xOffset, timeOffset, leftEdge, rightEdge);
                    return true;
                }
                // A gesture that ended in panning is only rebounded, so in that case a scale above
                // 2.5 is kept.
                if (lastType == 1 && transCount >= USEFUL_TRANS_COUNT && BaseTurnPageLayout.this.getScaleX() > 1) {
                    reboundTo();
                } else if (BaseTurnPageLayout.this.getScaleX() > 2.5f) {
                    // Scales back to 2.5 around the last pinch midpoint over 300 ms.
                    ValueAnimator tAnimator = ValueAnimator.ofFloat(getScaleX(), 2.5f);
                    tAnimator.setDuration(300);
                    tAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float sf = (Float) animation.getAnimatedValue();
                            scaleCurrentSlide(sf, sf, pivotX, pivotY);
                        }
                    });
                    tAnimator.start();
                } else if (getScaleX() < 1) {
                    // Below 1 the slide returns to scale 1 with zero translation. The neighbours
                    // are not rescaled here.
                    ViewCompat.animate(BaseTurnPageLayout.this)
                            .scaleX(1)
                            .scaleY(1)
                            .translationX(0f)
                            .translationY(0f)
                            .setDuration(300)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                } else {
                    // Covers scales from 1 up to 2.5 after a pinch, or a pan still within its
                    // first five moves.
                    reboundTo();
                }
            }
            // Every event is consumed, so this listener owns the whole gesture.
            return true;
        }

    };

    private Runnable touchRunnable = new Runnable() {
        @Override
        public void run() {
            setTouchToScaleAndMove();
        }
    };

    /**
     * 获取下一个slide
     * @return CoursewareSlideView
     */
    public CoursewareSlideView getNextSlide() {
        // Looks for the pager child whose slideOrder is one more than this slide's. It searches
        // only when that order exists in the slide list and returns null when no child matches.
        // Every pager child is cast to CoursewareSlideView.
        CoursewareSlideView current = (CoursewareSlideView) this;
        CoursewareSlideView slideView = null;
        int count = current.parentVP.getChildCount();
        int nextIndex = current.slide.slideOrder + 1;
        if (nextIndex < current.holdOutSideEntity.homeControl.slides.size()) {
            for (int i = 0; i < count; i++) {
                CoursewareSlideView ts = (CoursewareSlideView) current.parentVP.getChildAt(i);
                if (ts.slide.slideOrder == nextIndex) {
                    slideView = ts;
                    break;
                }
            }
        }
        return slideView;
    }

    /**
     * 获取上一个slide
     * @return CoursewareSlideView
     */
    public CoursewareSlideView getPreSlide() {
        // Same search for slideOrder minus one; for the first slide (order 0) it returns null
        // without searching.
        CoursewareSlideView current = (CoursewareSlideView) this;
        CoursewareSlideView slideView = null;
        int count = current.parentVP.getChildCount();
        int preIndex = current.slide.slideOrder - 1;
        if (preIndex >= 0) {
            for (int i = 0; i < count; i++) {
                CoursewareSlideView ts = (CoursewareSlideView) current.parentVP.getChildAt(i);
                if (ts.slide.slideOrder == preIndex) {
                    slideView = ts;
                    break;
                }
            }
        }
        return slideView;
    }

    /**
     * 将ai助教得到的答案shape 隐藏
     */
    public void hideAiAssistantAnswerShape() {
        // Only for the TYPE_AI_ASSISTANT ppt_type, compared ignoring case. Each item's tag is read
        // as a WaitBlockEntity. Items whose shape name contains 答案 become invisible or visible
        // according to isHideAnswer; the others are left alone.
        CoursewareSlideView current = (CoursewareSlideView) this;
        if (current.holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
            if (current.slideViews != null) {
                for (int i = 0; i < current.slideViews.size(); i++) {
                    View slideItem = current.slideViews.get(i);
                    WaitBlockEntity waitBlockEntity = (WaitBlockEntity) slideItem.getTag();

                    if (waitBlockEntity.shape != null
                            && !TextUtils.isEmpty(waitBlockEntity.shape.name)
                            && waitBlockEntity.shape.name.contains("答案")) {
                        if (current.holdOutSideEntity.homeControl.assistantHelper.isHideAnswer()) {
                            slideItem.setVisibility(View.INVISIBLE);
                        } else {
                            slideItem.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }
    }

    public boolean isInFirstPage() {
        // True only when parentVP, infoEntity and its slides are all set and currentIndex is 0;
        // any missing value gives false.
        CoursewareSlideView current = (CoursewareSlideView) this;
        if (current.parentVP != null && current.infoEntity != null && current.infoEntity.slides != null && current.currentIndex == 0)
            return true;
        return false;
    }

    public boolean isInLastPage() {
        CoursewareSlideView current = (CoursewareSlideView) this;
        // Compares currentIndex with the last position; for an empty slides list that position is
        // -1.
        if (current.parentVP != null && current.infoEntity != null && current.infoEntity.slides != null && current.currentIndex == current.infoEntity
                .slides.size() - 1)
            return true;
        return false;
    }

    public boolean isNotGiveTouchEventToSlide(View view) {
        // For any type other than TYPE_AI_ASSISTANT, every view gives true. For that type, a view
        // larger than 70% of this slide in width or height gives false. Example: slide 1000 wide,
        // view 750 wide gives false. A text-area shape also gives false.
        CoursewareSlideView current = (CoursewareSlideView) this;
        if (current.holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
            if (view.getMeasuredWidth() > getMeasuredWidth() * 0.7 ||
                    view.getMeasuredHeight() > getMeasuredHeight() * 0.7) {
                return false;
            }
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity) view.getTag();
            if (waitBlockEntity.shape != null && waitBlockEntity.shape.shapeType.equals("msoTextArea")) {
                return false;
            }

            // Outside a PPTGroupView the result is true. Inside one, it is true when the group has
            // no tag or its shape counts as an AI assistant shape, and false otherwise.
            ViewGroup parentGroup = (ViewGroup) view.getParent();
            if (parentGroup instanceof PPTGroupView) {
                WaitBlockEntity parentBlockEntity = (WaitBlockEntity) parentGroup.getTag();
                if (parentBlockEntity == null || current.holdOutSideEntity.homeControl.assistantHelper.isAiAssistantShape(parentBlockEntity.shape)) {
                    return true;
                }
            } else {
                return true;
            }
            return false;
        }
        return true;
    }

    public void leftRightScale(boolean initPreNextSlide) {
        // Copies this view's scale to the neighbours and shifts them outward by the gained width.
        // Example: width 1000, scale 1.2 gives dx 200, added to next and subtracted from pre. The
        // shift is added to their current translation, so each call moves them again.
        float dx = getMeasuredWidth() * getScaleX() - getMeasuredWidth();
        if (initPreNextSlide) {
            nextSlide = getNextSlide();
            preSlide = getPreSlide();
        }
        if (nextSlide != null) {
            nextSlide.setScaleX(this.getScaleX());
            nextSlide.setScaleY(this.getScaleY());
            nextSlide.setTranslationX(nextSlide.getTranslationX() + dx);
        }
        if (preSlide != null) {
            preSlide.setScaleX(this.getScaleX());
            preSlide.setScaleY(this.getScaleY());
            preSlide.setTranslationX(preSlide.getTranslationX() - dx);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the neighbour references and the pending reinstall means nothing posted here
        // runs after the view leaves the window.
        super.onDetachedFromWindow();
        nextSlide = null;
        preSlide = null;
        removeCallbacks(touchRunnable);
    }

    public void transLeftOrRightSlideBeforeTurnPageAnim(CoursewareSlideView slideView) {
        // Moves the given view so its top-left on screen matches the pager's. Example: view at
        // (1080, 50), pager at (0, 0) changes its translation by -1080 and -50. Null is ignored.
        if (slideView == null) {
            return;
        }
        int[] sl = new int[2];
        slideView.getLocationOnScreen(sl);
        int[] pl = new int[2];
        ((CoursewareSlideView) this).parentVP.getLocationOnScreen(pl);
        float dx = pl[0] - sl[0];
        float dy = pl[1] - sl[1];
        slideView.setTranslationX(slideView.getTranslationX() + dx);
        slideView.setTranslationY(slideView.getTranslationY() + dy);
    }

    public void resetTouchListener() {
        // With the listener removed, touches on this view go unhandled by it for 1000 ms, until
        // touchRunnable installs it again.
        BaseTurnPageLayout.this.setOnTouchListener(null);
        BaseTurnPageLayout.this.postDelayed(touchRunnable, 1000);
    }

    public void setTouchToScaleAndMove() {
        // Installs the shared listener; touchRunnable calls this after the delay set by
        // resetTouchListener.
        BaseTurnPageLayout.this.setOnTouchListener(mTouchListener);
    }

}
