/*
 * Makes a view that the user drags sideways and that moves only within a horizontal range. Each
 * touch-down reads the upper limit from the linked PhBalance and shows a tweezers image. Each move
 * shifts the view's translationX by the finger's movement, clamped between 0 and that limit, and
 * sends the new offset to the MoveListener. Release reports the final offset and hides the
 * tweezers. setDefaultValue places the view without notifying the listener.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.R;

/**
 * @类描述 物理天平上的游码
 */

public class PhRunCodeView extends PPTImageView {

    /**
     * Supplies the tweezers size and the drag limit; while null, the tweezers are 0×0 and
     * maxInstance keeps its old value, initially 0.
     */
    private PhBalance phBalance;
    private Context mContext;
    private float downX;
    /**
     * Upper bound for translationX, read again on every ACTION_DOWN so a change in the balance's
     * limit takes effect on the next touch.
     */
    private float maxInstance;
    /**
     * Last clamped offset; it is reported on release and set directly by setDefaultValue.
     */
    private float moveInstance;
    private MoveListener moveListener;
    private ImageView imgTweezers;

    public PhRunCodeView(Context context) {
        this(context, null);
    }

    public PhRunCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhRunCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public float getMoveInstance() {
        return moveInstance;
    }

    /**
     * 添加镊子
     */
    private void addTweezers() {
        // Stays 0 when no balance is linked, giving a tweezers image with zero size.
        int width = 0;
        int height = 0;
        if (phBalance != null) {
            width = phBalance.getRunCodeWidth();
            height = phBalance.getRunCodeHeight();
        }
        imgTweezers = new ImageView(mContext);
        imgTweezers.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);
        // Places the tweezers half a width to the right and 60% of the height above; for width 40
        // and height 50 that gives leftMargin 20 and topMargin -30.
        lp.leftMargin = width / 2;
        lp.topMargin = -(int) (height * 0.6);
        imgTweezers.setLayoutParams(lp);
        imgTweezers.setImageResource(R.drawable.ic_exp_ph_tweezers);
        imgTweezers.setVisibility(GONE);
        addView(imgTweezers);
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
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch is declined, so a two-finger gesture never drags the view.
        if (event.getPointerCount() > 1) {//双指及以上
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                if (phBalance != null) {
                    // Without a balance the limit stays 0, and any positive offset is clamped to
                    // 0, so the view cannot move.
                    maxInstance = phBalance.getRunCodeMaxInstance();
                }
                showTweezers();
                break;
            case MotionEvent.ACTION_MOVE:
                // event.getX() is measured inside the view, which moves with its translation, so
                // the change from downX is the finger's movement since the last step; translation
                // 30, downX 10 and x 25 give 45.
                float translateX = getTranslationX() + event.getX() - downX;
                if (translateX <= 0) {
                    // At either limit the listener is called only when the view is not already
                    // there, so holding the finger past an edge does not repeat the callback.
                    if (getTranslationX() != 0) {
                        setTranslationX(0);
                        moveInstance = 0;
                        if (moveListener != null) {
                            moveListener.onActionMove(0);
                        }
                    }
                } else if (translateX >= maxInstance) {
                    if (getTranslationX() != maxInstance) {
                        moveInstance = maxInstance;
                        setTranslationX(maxInstance);
                        if (moveListener != null) {
                            moveListener.onActionMove(maxInstance);
                        }
                    }
                } else {
                    // Inside the range the offset follows the finger, and every move step is
                    // reported.
                    moveInstance = translateX;
                    setTranslationX(translateX);
                    if (moveListener != null) {
                        moveListener.onActionMove(translateX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moveListener != null) {
                    // Reports the stored offset, which is already clamped.
                    moveListener.onActionUp(moveInstance);
                }
                hideTweezers();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hides the tweezers without calling onActionUp.
                hideTweezers();
                break;
        }
        return true;
    }

    /**
     * Used to restore a position: sets both the offset and the translation, with no listener call.
     */
    public void setDefaultValue(float value) {
        moveInstance = value;
        setTranslationX(value);
    }

    private void showTweezers() {
        if (imgTweezers == null) {
            addTweezers();
        }
        if (imgTweezers.getVisibility() != VISIBLE) {
            imgTweezers.setVisibility(VISIBLE);
        }

    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setPhBalance(PhBalance phBalance) {
        this.phBalance = phBalance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event keeps touches on the tweezers child from reaching it, so this view's
        // onTouchEvent always handles the drag.
        return true;
    }
}
