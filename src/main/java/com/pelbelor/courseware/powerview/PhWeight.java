/*
 * Draggable weight piece that starts in the weight box: touching it shows a tweezers image sized
 * from the balance, and releasing it hit-tests the slide's views to drop it on a balance tray or
 * back into a weight box, otherwise returning it to the slide view. All movement between parents
 * goes through PhWeightViewGroup's inherited state and reparenting helpers, while the target
 * margins inside the box are supplied by the caller through the margin setters.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbelor.courseware.R;

import java.util.List;

public class PhWeight extends PhWeightViewGroup {
    /**
     * Resting position inside a weight box, set from outside and used as the end point of the
     * slide-in animation in addToWeightBox.
     */
    private int weightLeftMargin;
    private int weightTopMargin;
    private ImageView imgTweezers;// 镊子
    /**
     * May stay null, in which case the tweezers are created with zero width and height.
     */
    private PhBalance phBalance;// 天平对象，用于获取镊子尺寸

    public PhWeight(Context context) {
        super(context);
        init();
    }

    public PhWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhWeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void handleOtherFunction() {
        // The base call reads volume, weight and density before the shapes are shown.
        super.handleOtherFunction();
        showAllShapes();
    }

    private void init(){
        // Overrides the base default so a new weight counts as already sitting in its box.
        currentState = STATE_IN_WEIGHT_BOX;
    }

    public void setPhBalance(PhBalance phBalance) {
        this.phBalance = phBalance;
    }

    /**
     * 添加镊子
     */
    private void addTweezers() {
        int width = 0;
        int height = 0;
        if(phBalance != null){
            width = phBalance.getRunCodeWidth();
            height = phBalance.getRunCodeHeight();
        }
        imgTweezers = new ImageView(mContext);
        imgTweezers.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(width, height);
        // The tweezers start at the horizontal centre; the negative top margin puts their bottom
        // edge at a quarter of this view's height, e.g. height 100 and tweezers 60 give top -35
        // and bottom 25.
        flParams.leftMargin = getWidth() /2;
        int thisHeight = getHeight();
        flParams.topMargin = - ((int)(thisHeight * 0.75) + height - thisHeight);
        imgTweezers.setLayoutParams(flParams);
        imgTweezers.setImageResource(R.drawable.ic_exp_ph_tweezers);
        // Hidden until a touch; it is built lazily on the first touch-down, after layout, so
        // getWidth and getHeight are already set.
        imgTweezers.setVisibility(GONE);
        addView(imgTweezers);
    }

    /**
     * 显示镊子
     */
    private void showTweezers() {
        if(imgTweezers == null){
            addTweezers();
        }
        if (imgTweezers.getVisibility() != VISIBLE) {
            imgTweezers.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏镊子
     */
    private void hideTweezers() {
        if (imgTweezers != null && imgTweezers.getVisibility() != GONE) {
            imgTweezers.setVisibility(GONE);
        }
    }

    @Override
    protected void handleActionDown(MotionEvent event) {
        // The flag makes the tray's reduceWeight run only once per lift; it is cleared again when
        // the weight is put back on a tray.
        if(currentState == STATE_IN_TRAY && !handleOutFromTray){
            handleOutFromTray = true;
            handleOutFromTray();
        }
        showTweezers();// 显示镊子
    }

    @Override
    protected void handleActionCancel(MotionEvent event) {
        hideTweezers();
    }

    @Override
    protected void handleActionMove(MotionEvent event) {

    }

    @Override
    protected void handleActionUp() {
        hideTweezers();// 隐藏镊子
        if(phBalance != null){
            // The balance's shake animation is stopped on every release, whether or not the weight
            // lands on a tray.
            phBalance.stopBalanceShaeAnimation();
        }
        List<View> slideViews = this.slideViews;
        if (slideViews == null) {
            return;
        }
        boolean handled = false;
        // The first matching view wins: a tray test reparents and stops the loop only on
        // intersection, and a box only counts if this view overlaps it.
        for (View view : slideViews) {
            if ((view instanceof PhBalanceTrayLeft)||(view instanceof PhBalanceTrayRight)) {
                if(currentState == STATE_IN_TRAY ? !handleIntersectTrayAgain(view) : !handleInTray(view)){
                    continue;
                }
                handled = true;
                break;
            } else if(view instanceof PhWeightBox){
                if(!isIntersectToView(view)){
                    continue;
                }
                addToWeightBox((PhWeightBox)view);
                handled = true;
                break;
            }
        }
        // A drop on nothing sends the weight to the slide view by a different path for each
        // source; weights in any other state stay where they are.
        if(!handled){
            if(currentState == STATE_IN_WEIGHT_BOX){
                handleRemoveFromParentAddToSlideView();
                intersectView= null;
            } else if(currentState == STATE_IN_TRAY){
                handleRemoveFromTrayAddToSlideView();
            }
        }
    }

    private void addToWeightBox(PhWeightBox phWeightBoxNew) {
        currentState = STATE_IN_WEIGHT_BOX;
        int[] lastViewLocation = getViewLocation(this);
        int[] newViewLocation = getViewLocation(phWeightBoxNew);
        // A view can have only one parent, so it is removed here before being added to the new
        // box.
        ViewGroup oldParent = (ViewGroup) getParent();
        oldParent.removeView(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are set so the weight first appears at its current screen spot inside the new
        // box, e.g. weight at (300,400) and box at (200,250) give margins (100,150).
        int leftMargin = lastViewLocation[0] - newViewLocation[0];
        int topMargin = lastViewLocation[1] - newViewLocation[1];
        // Translation targets bring the view to the stored box margins: with margins (100,150) and
        // stored (20,30) the view slides by (-80,-120).
        int toMarginLeft = getWeightLeftMargin() - leftMargin;
        int toMarginTop = getWeightTopMargin() - topMargin;
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        setLayoutParams(params);
        setTranslationX(0);
        setTranslationY(0);
        phWeightBoxNew.addView(this);
        // Posting lets the box add and lay out the child before the translation animation starts.
        phWeightBoxNew.post(new Runnable() {
            @Override
            public void run() {
                startAddAnimation(toMarginLeft,toMarginTop);
            }
        });
    }

    public void setWeightLeftMargin(int weightLeftMargin) {
        this.weightLeftMargin = weightLeftMargin;
    }

    public int getWeightLeftMargin() {
        return weightLeftMargin;
    }

    public void setWeightTopMargin(int weightTopMargin) {
        this.weightTopMargin = weightTopMargin;
    }

    public int getWeightTopMargin() {
        return weightTopMargin;
    }
}
