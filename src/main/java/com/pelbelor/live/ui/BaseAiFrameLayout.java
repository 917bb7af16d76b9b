/*
 * Animates a tips view for subclasses in two styles. A fade shows the view, holds it, then hides
 * it. A slide brings it in from the right screen edge to a small left offset, holds it, then sends
 * it off past the left edge. Every builder cancels the running set first, and the single
 * animatorSet field holds the last set started, so only one tip animation plays at a time;
 * detaching from the window also cancels it. Subclasses inflate a layout holding the tips ids and
 * call bindViews before setText has any effect.
 */
package com.pelbelor.live.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelor.live.ui.util.DensityUtil;

public class BaseAiFrameLayout extends FrameLayout {
    protected Context context;
    /**
     * Resting horizontal position for slide-ins, in pixels, derived once from OFFSET_DP; offsetY
     * likewise comes from ZERO_DP.
     */
    protected int offsetX;
    protected int offsetY;
    /**
     * The most recently started set, kept so cancelAnimation and onDetachedFromWindow can stop it.
     */
    private AnimatorSet animatorSet;
    private static final long ANIMATION_DURATION = 1 * 1000; // 1s

    /**
     * 1s,
     */
    private static final long FADE_DURATION = 1 * 1000;

    /**
     * 3s
     */
    private static final long DELAY_DURATION = 3 * 1000;

    private static final float ZERO_DP = 0;

    private static final float OFFSET_DP = 30;

    protected TextView tipsText;
    protected View tipsView;

    public BaseAiFrameLayout(Context context) {
        this(context, null);
    }

    public BaseAiFrameLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BaseAiFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        offsetX = DensityUtil.dpToPx(context, OFFSET_DP);
        offsetY = DensityUtil.dpToPx(this.context, ZERO_DP);

    }


    protected void cancelAnimation(){
        // Only a running set is cancelled; a null field means nothing has been started yet.
        if (animatorSet!=null&&animatorSet.isRunning()){
            animatorSet.cancel();
        }
    }

    protected void playFadeInOut(View view){

        // buildFadeInOut cancels the previous set before this field is overwritten, so the old set
        // is never left running without a handle.
        animatorSet = buildFadeInOut(view);
        animatorSet.start();

    }

    protected void playSlideIn(View view, Animator.AnimatorListener listener) {
        animatorSet = buildSlideAnimatorSet(view,listener);
        animatorSet.start();
    }
    protected void playSlideIn(View view) {
        playSlideIn(view,null);
    }

    protected AnimatorSet buildFadeInOut(View view){
        cancelAnimation();
        ObjectAnimator fadeInAnimator = buildFadeInAnimator(view);
        ObjectAnimator fadeOutAnimator = buildFadeOutAnimator(view);
        AnimatorSet newAnimatorSet = new AnimatorSet();
        // Fade-in runs first for 1s; fade-out starts after it ends, waits its own 3s start delay,
        // then fades for 1s, so the tip is visible for about 5s in total.
        newAnimatorSet.play(fadeOutAnimator).after(fadeInAnimator);
        newAnimatorSet.play(fadeInAnimator);
        return newAnimatorSet;
    }
    protected AnimatorSet buildSlideAnimatorSet(View view) {
        return  buildSlideAnimatorSet(view,null);
    }
    protected AnimatorSet buildSlideAnimatorSet(View view, Animator.AnimatorListener listener) {
        cancelAnimation();
        // The listener goes only on the slide-in animator, so its callbacks follow the entering
        // phase, not the whole set.
        ObjectAnimator fadeInAnimator = buildTranslateXAnimator(view,listener);
        ObjectAnimator fadeOutAnimator = buildTranslateXOutAnimator(view);
        AnimatorSet newAnimatorSet = new AnimatorSet();
        // Same timing as the fade: a 1s slide from screen width to offsetX, a 3s hold through the
        // out animator's start delay, then a 1s slide to minus the screen width.
        newAnimatorSet.play(fadeOutAnimator).after(fadeInAnimator);
        newAnimatorSet.play(fadeInAnimator);
        return newAnimatorSet;
    }

    protected ObjectAnimator buildTranslateYAnimator(View view) {
        return buildTranslateYAnimator(view,null);
    }

    protected ObjectAnimator buildTranslateYAnimator(View view, Animator.AnimatorListener listener) {
        // Starts one screen height below the view's layout position and ends at offsetY, which is
        // zero pixels from ZERO_DP.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",
                DensityUtil.getScreenHeight(context), offsetY);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(ANIMATION_DURATION);
        if (listener!=null){
            objectAnimator.addListener(listener);
        }
        return objectAnimator;
    }

    protected ObjectAnimator buildFadeInAnimator(View view){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha",
                0f, 1f);
        objectAnimator.setDuration(FADE_DURATION);
        return objectAnimator;
    }
    protected ObjectAnimator buildTranslateXAnimator(View view) {
        return  buildTranslateXAnimator(view,null);
    }
    protected ObjectAnimator buildTranslateXAnimator(View view, Animator.AnimatorListener listener) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX",
                DensityUtil.getScreenWidth(context), offsetX);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(ANIMATION_DURATION);
        if (listener!=null){
            objectAnimator.addListener(listener);
        }
        return objectAnimator;
    }
    protected ObjectAnimator buildFadeOutAnimator(View view){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha",
                1f, 0f);
        objectAnimator.setDuration(FADE_DURATION);
        objectAnimator.setStartDelay(DELAY_DURATION);
        return objectAnimator;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the set so it does not keep animating a view that has left the window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    protected ObjectAnimator buildTranslateXOutAnimator(View view) {
        int screenWidth = DensityUtil.getScreenWidth(context);
        // Ending at -screenWidth puts the view fully past the left edge when the view lies within
        // the screen width.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX",
                offsetX, -screenWidth);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(FADE_DURATION);
        objectAnimator.setStartDelay(DELAY_DURATION);
        return objectAnimator;
    }
    protected void bindViews() {
        // The subclass layout must contain both ids; until this runs tipsText stays null and every
        // setText overload does nothing.
        tipsView = findViewById(R.id.view_live_ai_tips);
        tipsText = (TextView) findViewById(R.id.txt_live_ai_tips);
    }
    public void setText(String text) {
        if (tipsText != null) {
            tipsText.setText(text);
        }
    }
    public void setText(SpannableStringBuilder text) {
        if (tipsText != null) {
            tipsText.setText(text);
        }
    }
    public void setText(SpannedString text) {
        if (tipsText != null) {
            tipsText.setText(text);
        }
    }
}
