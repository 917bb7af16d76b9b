/*
 * Runs a delayed entry animation on a slide view and, for push transitions, scrolls the old page's
 * background image in step with it. doDelayFormAnim picks an animated property name and start/end
 * values from animTypeDesc and animDirection, builds the animators, posts their start to the
 * view's UI thread and then pauses the calling thread. The listener's end or cancel callback
 * resets the background view and calls resumeThread to let the waiting thread continue. cancel
 * posts cancellation of both animators to the UI thread, which runs onAnimationCancel and restores
 * the slide. The animator fields are written by the thread that builds them and read on the UI
 * thread that starts and cancels them.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.util.SlideAnimOrientationEnum;
import com.pelbelor.courseware.util.SlideAnimTypeEnum;

/**
 * <p>
 * 有时间做特效的，给一般的slide图片做切换延迟特效的
 */
public abstract class BaseBlockSlideDelayEnterAnimHelper extends BaseBlockHelper {
    //动画持续时间
    protected long durationTime;
    //开始之前延迟
    protected long delayTime;
    //幻灯片动画类型描述
    protected String animTypeDesc;
    //幻灯片动画方向描述
    protected String animDirection;

    /**
     * Entry animator on slideView. doDelayFormAnim creates it, and cancel and the posted start
     * runnable read it on the UI thread.
     */
    private ObjectAnimator animator;
    /**
     * ObjectAnimator resolves this name to a setter on slideView's class. "translationY" maps to
     * setTranslationY, and custom names such as "UpInNeedAddBottom" need a matching setter on the
     * slide view.
     */
    private String propertyName;
    /**
     * Start and end of the float animation. Depending on the effect they are pixels, taken from
     * the measured width or height, or a 0–1 fraction.
     */
    private float startValue;
    private float endValue;
    /**
     * Scroll animator for the old page's background view. It is created only when
     * lastPagePropertyName is non-empty, and only the push branch assigns that name.
     */
    private ObjectAnimator lastPageAnimator;
    /**
     * "ScrollX"/"ScrollY" resolve to setScrollX/setScrollY on the background view. Scroll offsets
     * are ints, so these values are ints and the animator is built with ofInt.
     */
    private String lastPagePropertyName;
    private int lastPageStartValue;
    private int lastPageEndValue;

    @Override
    public void cancel() {
        super.cancel();
        // Without a slide view there is nothing to cancel beyond super.cancel().
        if (slideView == null)
            return;
        //必须同步到UI线程去取消
        slideView.post(new Runnable() {
            @Override
            public void run() {
                // isStarted is already true during the start delay, so a cancel that arrives
                // before any frame is drawn still stops the pending animation.
                if (animator != null && animator.isStarted())
                    animator.cancel();

                if (lastPageAnimator != null && lastPageAnimator.isStarted())
                    lastPageAnimator.cancel();
            }
        });
    }

    /**
     * The caller blocks in pauseThread at the end of this method until the end or cancel listener
     * calls resumeThread. Empty type and direction fall back to fade with no direction.
     */
    protected void doDelayFormAnim() {
        if (slideView == null)
            return;
        //默认淡入
        if (TextUtils.isEmpty(animTypeDesc))
            animTypeDesc = SlideAnimTypeEnum.Slide_Fade.getType();

        //默认是无方向
        if (TextUtils.isEmpty(animDirection))
            animDirection = SlideAnimOrientationEnum.None.getOrientation();

        // The branches below only assign fields. If no type/direction pair matches, propertyName
        // and the values keep whatever an earlier call left in them.
        if (animTypeDesc.equals(SlideAnimTypeEnum.Slide_Push.getType())) {
            if (animDirection.equals(SlideAnimOrientationEnum.Top.getOrientation())) {
                //下半截显示在上半截底部
                propertyName = "translationY";
                // With a measured height of 720 the new page moves from translationY -720 to 0.
                // Meanwhile the background scrollY goes from 0 to -720, which shifts the old image
                // down by the same 720 px.
                startValue = -slideView.getMeasuredHeight();
                endValue = 0;

                lastPagePropertyName = "ScrollY";
                lastPageStartValue = 0;
                lastPageEndValue = -slideView.getMeasuredHeight();

            }
            if (animDirection.equals(SlideAnimOrientationEnum.Bottom.getOrientation())) {
                //上半截收起在下半截顶部
                propertyName = "translationY";
                // Mirror of the top case: height 720 gives translationY 720 → 0 and background
                // scrollY 0 → 720, so the old image moves up.
                startValue = slideView.getMeasuredHeight();
                endValue = 0;

                lastPagePropertyName = "ScrollY";
                lastPageStartValue = 0;
                lastPageEndValue = slideView.getMeasuredHeight();
            }
            if (animDirection.equals(SlideAnimOrientationEnum.Left.getOrientation())) {
                //右半截显示在左半截右边
                propertyName = "translationX";
                // Horizontal push: width 1280 gives translationX -1280 → 0 with background scrollX
                // 0 → -1280.
                startValue = -slideView.getMeasuredWidth();
                endValue = 0;

                lastPagePropertyName = "ScrollX";
                lastPageStartValue = 0;
                lastPageEndValue = -slideView.getMeasuredWidth();
            }
            if (animDirection.equals(SlideAnimOrientationEnum.Right.getOrientation())) {
                //左半截收起在右半截左边
                propertyName = "translationX";
                // Width 1280 gives translationX 1280 → 0 with background scrollX 0 → 1280.
                startValue = slideView.getMeasuredWidth();
                endValue = 0;

                lastPagePropertyName = "ScrollX";
                lastPageStartValue = 0;
                lastPageEndValue = slideView.getMeasuredWidth();
            }
        }

        // Fade ignores animDirection, so it applies whatever direction was given.
        if (animTypeDesc.equals(SlideAnimTypeEnum.Slide_Fade.getType())) {
            //透明度从0 - 1 渐变
            propertyName = "alpha";
            startValue = 0;
            endValue = 1;
        }

        if (animTypeDesc.equals(SlideAnimTypeEnum.Slide_Wipe.getType())) {
            if (animDirection.equals(SlideAnimOrientationEnum.Top.getOrientation())) {
                //上面要显示在最底部
                propertyName = "UpInNeedAddBottom";
                startValue = 0;
                // Wipe values are pixel extents. From the top the revealed edge grows 0 → height,
                // while the bottom and right cases shrink from the full size to 0.
                endValue = slideView.getMeasuredHeight();
            }
            if (animDirection.equals(SlideAnimOrientationEnum.Bottom.getOrientation())) {
                //下面要显示在最顶部
                propertyName = "BottomInNeedReduceTop";
                startValue = slideView.getMeasuredHeight();
                endValue = 0;
            }
            if (animDirection.equals(SlideAnimOrientationEnum.Left.getOrientation())) {
                //左面要显示在最右部
                propertyName = "LeftInNeedAddRight";
                startValue = 0;
                endValue = slideView.getMeasuredWidth();
            }
            if (animDirection.equals(SlideAnimOrientationEnum.Right.getOrientation())) {
                //右面要显示在最左部
                propertyName = "RightInNeedReduceLeft";
                startValue = slideView.getMeasuredWidth();
                endValue = 0;
            }
        }

        if (animTypeDesc.equals(SlideAnimTypeEnum.Slide_Blinds.getType())) {
            if (animDirection.equals(SlideAnimOrientationEnum.Horizontal.getOrientation())) {
                // 垂直方向显示
                propertyName = "BlindsUpOpen";
                startValue = 0;
                // The blinds end value is one sixth of the measured size. A height of 720 animates
                // 0 → 120.0.
                endValue = slideView.getMeasuredHeight() / 6.0f;
            }
            if (animDirection.equals(SlideAnimOrientationEnum.Vertical.getOrientation())) {
                //水平方向显示
                propertyName = "BlindsLeftOpen";
                startValue = 0;
                endValue = slideView.getMeasuredWidth() / 6.0f;
            }
        }

        if (animTypeDesc.equals(SlideAnimTypeEnum.Sector.getType())) {
            if (animDirection.equals(SlideAnimOrientationEnum.Clockwise.getOrientation())) {
                // 顺时针显示
                propertyName = "SectorClockwiseOpen";
                startValue = 0;
                // Both sector directions animate a 0–1 fraction, and the setter named by
                // propertyName decides the sweep direction.
                endValue = 1.0f;
            }
            if (animDirection.equals(SlideAnimOrientationEnum.CounterClockwise.getOrientation())) {
                //逆时针显示
                propertyName = "SectorCounterClockwiseOpen";
                startValue = 0;
                endValue = 1.0f;
            }
        }

        if (animTypeDesc.equals(SlideAnimTypeEnum.Slide_Split.getType())) {
            if (animDirection.equals(SlideAnimOrientationEnum.VerticalOut.getOrientation())) {
                //中间的竖线分开显示左右
                propertyName = "LeftRightSplitOpen";
                startValue = 0;
                // Split outward runs to half the width, e.g. 1280 → 640.0. The inward variants
                // below use a 0–1 fraction instead.
                endValue = slideView.getMeasuredWidth() / 2.0f;
            }
            if (animDirection.equals(SlideAnimOrientationEnum.VerticalIn.getOrientation())) {
                //左右向中间竖线聚合起
                propertyName = "LeftRightSplitCenterOpen";
                startValue = 0;
                endValue = 1.0f;
            }
            if (animDirection.equals(SlideAnimOrientationEnum.HorizontalOut.getOrientation())) {
                //中间的横线分开显示上下
                propertyName = "TopBottomSplitOpen";
                startValue = 0;
                // Half the measured height, e.g. 720 → 360.0.
                endValue = slideView.getMeasuredHeight() / 2.0f;
            }
            if (animDirection.equals(SlideAnimOrientationEnum.HorizontalIn.getOrientation())) {
                //上下向中间横线聚合
                propertyName = "TopBottomSplitCenterOpen";
                startValue = 0;
                endValue = 1.0f;
            }
        }

        if (animTypeDesc.equals(SlideAnimTypeEnum.Slide_Comb.getType())) {
            if (animDirection.equals(SlideAnimOrientationEnum.Horizontal.getOrientation())) {
                //水平梳子
                propertyName = "CombHorizontalOpen";
                startValue = 0;
                // Comb effects animate a 0–1 fraction in both orientations.
                endValue = 1.0f;
            }
            if (animDirection.equals(SlideAnimOrientationEnum.Vertical.getOrientation())) {
                //竖直梳子
                propertyName = "CombVerticalOpen";
                startValue = 0;
                endValue = 1.0f;
            }
        }

        //旧页背景的滚动动画（仅推入时有）
        if (!TextUtils.isEmpty(lastPagePropertyName)) {
            // The background view is animated with the same duration and delay as the entry
            // animator, so the old page moves in lockstep with the new one.
            lastPageAnimator = ObjectAnimator.ofInt(slideView.getIvBg(), lastPagePropertyName, lastPageStartValue, lastPageEndValue);
            lastPageAnimator.setDuration(durationTime);
            lastPageAnimator.setStartDelay(delayTime);
        }

        //新页的进入动画
        animator = ObjectAnimator.ofFloat(slideView, propertyName, startValue, endValue);
        animator.setDuration(durationTime);
        animator.setStartDelay(delayTime);
        // Both terminal callbacks call resumeThread, so the thread paused in this method continues
        // however the animation stops.
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The old-page animator is stopped first, then the scroll offsets are reset and
                // the bitmap released, so the background view is left empty and unscrolled for the
                // next transition.
                try {
                    //当动画结束后，我们把旧页去掉
                    if (lastPageAnimator != null)
                        lastPageAnimator.cancel();

                    //清空动画的一些属性
                    slideView.getIvBg().setScrollX(0);
                    slideView.getIvBg().setScrollY(0);
                    slideView.getIvBg().setImageBitmap(null);
                } catch (Exception e) {
                    // A failure during cleanup is only logged, so resumeThread is still reached.
                    e.printStackTrace();
                }
                //通知等待中的线程继续执行
                resumeThread();
            }

            // Returns the slide to its fully shown state, so a cancelled transition never leaves a
            // half-moved or half-transparent page.
            @Override
            public void onAnimationCancel(Animator animation) {
                try {
                    // slideView is checked again because this callback runs later on the UI
                    // thread.
                    if (slideView != null) {
                        //当动画取消的时候要把状态复原
                        if (lastPageAnimator != null)
                            lastPageAnimator.cancel();

                        //清空动画的一些属性
                        slideView.getIvBg().setScrollX(0);
                        slideView.getIvBg().setScrollY(0);
                        slideView.getIvBg().setImageBitmap(null);

                        // Push and fade touch only standard view properties, so they are reset
                        // directly here. Every other effect uses a custom setter, and its reset is
                        // delegated to slideView.cancelAnim.
                        if (animTypeDesc.equals(SlideAnimTypeEnum.Slide_Push.getType())) {
                            slideView.setTranslationX(0);
                            slideView.setTranslationY(0);
                        } else if (animTypeDesc.equals(SlideAnimTypeEnum.Slide_Fade.getType())) {
                            slideView.setAlpha(1);
                        } else {
                            slideView.cancelAnim();
                        }
                    }
                } catch (Exception e) {
                }

                //通知等待中的线程继续执行
                resumeThread();
            }

            // The slide view is made visible only when the animation starts.
            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    //启动的时候要显示图层了。
                    slideView.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //在UI线程里启动动画
        slideView.post(new Runnable() {
            @Override
            public void run() {
                // The view may be gone by the time the posted runnable runs. In that case nothing
                // is started, and no listener calls resumeThread.
                if (slideView != null) {
                    slideView.collectAllAnim(animator);
                    // The entry animator starts before the old-page animator in the same runnable,
                    // so both begin their shared delay together.
                    animator.start();
                    if (lastPageAnimator != null) {
                        slideView.collectAllAnim(lastPageAnimator);
                        lastPageAnimator.start();
                    }
                }
            }
        });
        // Records the calling thread in currentThread before pausing it.
        currentThread = Thread.currentThread();
        pauseThread();
    }
}
