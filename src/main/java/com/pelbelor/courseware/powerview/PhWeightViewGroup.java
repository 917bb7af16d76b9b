/*
 * Base for draggable objects that carry mass, volume and liquid density read from shape params,
 * and that move between the slide view, balance trays and other containers. currentState records
 * which container holds the view, and each move removes the view from its parent and adds it to
 * the new one with margins worked out to keep its on-screen spot. Tray drops are hit-tested
 * against a thin band at the top of the tray, and the tray group's addWeightView and reduceWeight
 * calls do the weighing.
 */
package com.pelbelor.courseware.powerview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 带重量ViewGroup
 */

public class PhWeightViewGroup extends PhViewGroup {
    protected static final int STATE_IN_SLIDE = 1;// 在滑块里
    protected static final int STATE_IN_TRAY = 2;// 在托盘上
    protected static final int STATE_INT_CYLINDER = 3;// 在量筒里
    protected static final int STATE_IN_WEIGHT_BOX = 4;// 在硅码盒里
    protected static final int STATE_IN_TOWEL = 5;// 在纸巾上
    /**
     * Depth in pixels of the tray hit band below the tray's top edge, used by isIntersectTray.
     */
    protected static final float height = 30;
    protected static final long ADD_DURATION = 200L;
    protected int currentState = STATE_IN_SLIDE;
    /**
     * True once a lift from the tray has already taken this weight off the tray group.
     */
    protected boolean handleOutFromTray;// 是否已经处于从托盘取出的状态
    protected float volume;
    protected float weight;
    protected float liquidDensity;
    private AnimatorSet addAnimator;

    public PhWeightViewGroup(Context context) {
        super(context);
    }

    public PhWeightViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhWeightViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleOtherFunction() {
        volume = getParamVolume();// 体积
        weight = getParamQuality();// 质量
        liquidDensity = getFloatParam("liquidDensity");// 液体密度
    }

    public float getLiquidDensity() {
        return liquidDensity;
    }

    public float getWeight() {
        return weight;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Overridable so a subclass can take its mass from another source.
     */
    protected float getParamQuality(){
        return getFloatParam("quality");
    }

    protected float getParamVolume(){
        return getFloatParam("volume");
    }

    /**
     * Translation targets are absolute values, not deltas. A fresh AnimatorSet is used for each
     * call, and any running one is stopped first.
     */
    protected void startAddAnimation(float toMarginLeft, float toMarginTop){
        // Stopping first snaps any running slide to its end values before the new targets are
        // animated.
        stopAnimation();
        addAnimator = new AnimatorSet();
        ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(this, "translationX", toMarginLeft);
        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(this, "translationY",toMarginTop);
        addAnimator.playTogether(leftAnimator,topAnimator);
        addAnimator.setDuration(ADD_DURATION);
        addAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ending the animation before detach sets the final translation rather than leaving the
        // view midway.
        stopAnimation();// 停止动画
        super.onDetachedFromWindow();
    }

    private void stopAnimation() {
        if (addAnimator != null && addAnimator.isRunning()) {
            // end() jumps the properties to their target values; cancel afterwards leaves them
            // there.
            addAnimator.end();
            addAnimator.cancel();
        }
    }

    /**
     * 判断是否与托盘相交
     */
    private boolean isIntersectTray(View view) {
        RectF thisRectF;
        // A beaker is tested by its inner beaker view, not by the whole group.
        if(this instanceof PhBeakerView){
            thisRectF = getViewLocationRect(((PhBeakerView)this).getBeakerView());
        } else {
            thisRectF = getViewLocationRect(this);
        }
        int[] trayLocation = getViewLocation(view);
        // The tray band runs from 10 px above the tray's top to 30 px below it, e.g. a 200 px tray
        // at (100,500) gives (100,490,300,530).
        RectF trayRectF = new RectF(trayLocation[0],
                trayLocation[1] - 10,
                trayLocation[0] + view.getWidth(),
                trayLocation[1] + height);
        // RectF.intersect returns whether the two rectangles overlap and shrinks the local
        // thisRectF, which is not used again.
        return thisRectF.intersect(trayRectF);
    }

    protected void handleRemoveFromTrayAddToSlideView() {
        currentState = STATE_IN_SLIDE;
        // Only a weight currently parented by a tray group is moved; the state and intersectView
        // are reset either way.
        if (getParent() instanceof PhBalanceTrayGroup) {
            PhBalanceTrayGroup parent = (PhBalanceTrayGroup) getParent();
            int[] lastViewLocation = getViewLocation(this);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(getWidth(), getHeight());
            }
            setTranslationX(0);
            setTranslationY(0);
            int[] slideViewLocation = getViewLocation(slideView);
            // Screen position is converted into unscaled slide-view margins, e.g. x 500, slide
            // margin 40, slide at 100 with initial 100 and scale 2 give (500-40-100+100)/2 = 230.
            params.leftMargin = (int) ((lastViewLocation[0] - getSlideViewLeftMargin() - slideViewLocation[0] + slideViewInitLocation[0]) / slideView.getScaleX());
            params.topMargin = (int) ((lastViewLocation[1] - getSlideViewPaddingAddMargin() - slideViewLocation[1] + slideViewInitLocation[1]) / slideView.getScaleY());
            parent.removeView(this);
            setLayoutParams(params);
            slideView.addView(this);
        }
        intersectView = null;
    }

    protected boolean handleInTray(View view) {
        if (isIntersectTray(view)) {
            RectF thisRectF = getViewLocationRect(this);
            int[] trayLocation = getViewLocation(view);
            // Recording the tray and state lets the next touch-up use handleIntersectTrayAgain
            // instead of this path.
            intersectView = view;
            currentState = STATE_IN_TRAY;
            ViewGroup oldParent = (ViewGroup) getParent();
            oldParent.removeView(this);
            ((PhBalanceTrayGroup)view.getParent()).addWeightView(this,view.getTop(),(int)((thisRectF.left - trayLocation[0]) / slideView.getScaleX()));
            handleOutFromTray = false;
            return true;
        }
        return false;
    }

    /**
     * The weight is already in a tray state, so only its parent changes, possibly to the other
     * tray, and currentState stays as it is.
     */
    protected boolean handleIntersectTrayAgain(View view) {
        if (isIntersectTray(view)) {
            RectF thisRectF = getViewLocationRect(this);
            int[] trayLocation = getViewLocation(view);
            PhBalanceTrayGroup oldParent = (PhBalanceTrayGroup) getParent();
            oldParent.removeView(this);
            ((PhBalanceTrayGroup)view.getParent()).addWeightView(this,view.getTop(),(int)((thisRectF.left - trayLocation[0]) / slideView.getScaleX()));
            handleOutFromTray = false;
            return true;
        }
        return false;
    }

    protected void handleOutFromTray() {
        if (getParent() instanceof PhBalanceTrayGroup) {
            ((PhBalanceTrayGroup) getParent()).reduceWeight(this);
        }
    }

    protected void handleRemoveFromParentAddToSlideView() {
        currentState = STATE_IN_SLIDE;
        ViewGroup oldParent = (ViewGroup) getParent();
        int[] lastViewLocation = getViewLocation(this);
        // Fresh params sized to the current view are used, since the old parent's margins do not
        // apply in the slide view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidth(), getHeight());
        setTranslationX(0);
        setTranslationY(0);
        int[] slideViewLocation = getViewLocation(slideView);
        params.leftMargin = (int) ((lastViewLocation[0] - getSlideViewLeftMargin() - slideViewLocation[0] + slideViewInitLocation[0]) / slideView.getScaleX());
        params.topMargin = (int) ((lastViewLocation[1] - getSlideViewPaddingAddMargin() - slideViewLocation[1] + slideViewInitLocation[1]) / slideView.getScaleY());
        oldParent.removeView(this);
        setLayoutParams(params);
        slideView.addView(this);
    }

}
