/*
 * Animates a metal rod sliding along a magnetic guide while current flows. addView routes child
 * views by their func tag into base, switch, rod and exchange-button roles. The exchange button
 * swaps the base and switch images, negates direction and asks the slide to recalculate.
 * setCurrent stores the current, computes the rod's travel range once, and starts a 20 ms
 * main-thread loop in which moveMetalRod advances the rod by elapsed time. The loop stops when
 * current is zero or the view is detached.
 */
package com.pelbelor.courseware.circuit.view;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class PhMagnetGuide extends BaseElectricalGroup {
    /**
     * Sign applied to every step; 1 or -1, flipped by each exchange click.
     */
    private int direction = 1;

    private View metalRodView;
    private View baseView;
    private View baseSwitchView;
    /**
     * Rod travel limits measured in the guide's coordinates; zero means not yet computed.
     */
    private int rangeLeft;
    private int rangeRight;
    private double current;
    private long startTime;
    private double speedCoefficient;

    private final OnClickListener onSwitchClick = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Without a base view the click does nothing but is still tracked.
            if (baseView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (baseView.getVisibility() == View.VISIBLE) {
                baseSwitchView.setVisibility(View.VISIBLE);
                baseView.setVisibility(View.GONE);
            } else {
                baseView.setVisibility(View.VISIBLE);
                baseSwitchView.setVisibility(View.GONE);
            }
            // Negated before the recalculation call so moveMetalRod uses the new sign from its
            // next step.
            direction = -direction;
            electrical4Slide.calculateElectrical(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private Handler handler;

    public PhMagnetGuide(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> slideViewList, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, slideViewList, coursewareSlideView);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        Object tag = child.getTag();
        if (tag instanceof WaitBlockEntity) {
            switch (((WaitBlockEntity) tag).shape.func) {
                case "base":
                    baseView = child;
                    break;
                case "baseSwitch":
                    baseSwitchView = child;
                    // The switch image starts hidden; the first exchange click makes it visible
                    // and hides the base.
                    baseSwitchView.setVisibility(View.INVISIBLE);
                    break;
                case "magnet":
                    metalRodView = child;
                    break;
                case "exchange":
                    child.setOnClickListener(onSwitchClick);
                    break;
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending tick so the 20 ms loop does not keep running after the view leaves the
        // window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private boolean moveMetalRod() {
        if (metalRodView == null) {
            return false;
        }
        // Distance is scaled by real elapsed time since the last tick, so movement speed does not
        // depend on how late a message arrives.
        long intervalTime = System.currentTimeMillis() - startTime;
        startTime = System.currentTimeMillis();
        double distance = current * speedCoefficient * intervalTime * direction;
        float x = (float) (metalRodView.getTranslationX() + distance);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) metalRodView.getLayoutParams();
        // Movement limits relative to the rod's own left margin
        int rangeLeft = this.rangeLeft - layoutParams.leftMargin;
        int rangeRight = this.rangeRight - layoutParams.leftMargin;
        // Only the bound in the direction of motion is checked; a zero step leaves the rod where
        // it is.
        if (distance > 0) {
            if (x > rangeRight) {
                metalRodView.setTranslationX(rangeRight);
            } else {
                metalRodView.setTranslationX(x);
            }
        } else if (distance < 0) {
            if (x < rangeLeft) {
                metalRodView.setTranslationX(rangeLeft);
            } else {
                metalRodView.setTranslationX(x);
            }
        }
        // Returning false ends the loop, so setting current to zero stops the animation after one
        // more tick.
        if (current != 0) {
            return true;
        }
        return false;
    }

    public void setCurrent(double current) {
        this.current = current;
        if (handler == null) {
            // The handler is created lazily on the main looper because moveMetalRod changes views.
            synchronized (PhMagnetGuide.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (moveMetalRod()) {
                                handler.sendEmptyMessageDelayed(1, 20);
                            }
                        }
                    };
                }
            }
        }
        if (current != 0) {
            // Needs baseView and metalRodView to have been added. Example: base width 400,
            // boundary 0.1 to 0.9, rod width 40 gives range 20 to 340 and speedCoefficient 320 /
            // 5000 = 0.064, so current 1 crosses the whole range in 5 s.
            if (rangeLeft == 0 || rangeRight == 0) {
                Presentation.Slide.Shape.ShapeStyleBean styleBean = ((WaitBlockEntity) baseView.getTag()).shape.shapeStyle;
                double width = styleBean.Width * styleBean.ScaleRatio * coursewareSlideView.getScaleRatio();
                RectF rectF = this.shape.extensionStyle.electricalExp.boundary;
                // A missing boundary is treated as an empty rectangle at the origin.
                if (rectF == null) {
                    rectF = new RectF();
                }

                Presentation.Slide.Shape.ShapeStyleBean barStyle = ((WaitBlockEntity) metalRodView.getTag()).shape.shapeStyle;
                double width1 = barStyle.Width * barStyle.ScaleRatio * coursewareSlideView.getScaleRatio();
                rangeLeft = (int) (rectF.left * width - width1 / 2);
                rangeRight = (int) (rectF.right * width - width1 / 2);
                speedCoefficient = (rangeRight - rangeLeft) / 5000d;
            }
            // Resets the clock so the first step measures only from now.
            startTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(1, 20);
        }
    }
}
