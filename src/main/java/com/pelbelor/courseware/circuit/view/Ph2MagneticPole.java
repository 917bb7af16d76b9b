/*
 * Simulates a metal rod sliding on rails across a magnet, with its induced voltage feeding the
 * circuit calculation. addView sorts children by shape.func: pole images, the rod (which fixes
 * travel limits and speeds), two terminal views moved out into the slide view, and buttons wired
 * to onClick. A click sets msgWhat and moveDirection, recalculates the circuit, and starts a
 * main-looper Handler loop that calls moveMetalRodView every 20 ms until it returns false or the
 * mode becomes stop. initForCalculate sets the source voltage from moveDirection and
 * magnetDirection, so it is nonzero only during horizontal motion. The translation and scale
 * overrides keep the detached terminals lined up with the group and the rod.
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
import com.pelbelor.courseware.circuit.entity.LocalElectricalExp;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class Ph2MagneticPole extends BaseElectricalGroup {
    /**
     * Pole images; only the pair matching magnetDirection is visible, and addView hides N_down and
     * S_up at first.
     */
    private View mSupView, mSdownView, mNdownView, mNupView;

    /**
     * After locationBindView these live in coursewareSlideView rather than in this group, so every
     * move or scale of the group or rod is copied onto them by hand.
     */
    private View positiveBindView, negativeBindView;//正负极
    private View metalRodView;

    //磁极方向：1 或 -1，切换磁极时取反
    private int magnetDirection = 1;
    /**
     * Pixel distances from the rod's start: it may move left to translationX -disLeft, right to
     * disRight, up to translationY -disTop and down to disBottom.
     */
    private float disLeft, disRight, disTop, disBottom;//金属杆在导轨上可以移动的区间
    /**
     * Horizontal speed is positive; the travel direction comes from msgWhat.
     */
    private double horizontalSpeed;//金属杆水平移动的速度，表示每个毫秒移动的像素数量
    /**
     * Vertical speed's sign is the current up/down direction; moveMetalRodView flips it at each
     * limit.
     */
    private double verticalSpeed;//金属杆垂直移动的速度，表示每个毫秒移动的像素数量
    /**
     * Time of the previous move step; moveMetalRodView uses the gap to it so the distance per step
     * follows real elapsed time, not the nominal 20 ms delay.
     */
    private long lastMoveTime;

    /**
     * Message codes the handler loop resends; msgWhat holds the active one.
     */
    private static final int TO_STOP_MSG = 0, TO_LEFT_MSG = 1, TO_RIGHT_MSG = 2, UP_DOWN_MSG = 3;

    private int msgWhat;

    // 移动方向：-1向左，0不动，1向右
    private int moveDirection = 0;
    /**
     * Configured source voltage, captured from exp.voltage before initForCalculate first
     * overwrites it.
     */
    private double initialVoltage = 0d;

    public Ph2MagneticPole(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> relateEntity, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, relateEntity, coursewareSlideView);
    }

    /**
     * Called from addView when the rod child arrives, so the limits and speeds exist only once the
     * rod is added.
     */
    private void initBoundary(Presentation.Slide.Shape metalRodShape) {
        LocalElectricalExp exp = shape.extensionStyle.electricalExp;
        if (exp == null) return;
        Presentation.Slide.Shape.ShapeStyleBean metalRodShapeStyle = metalRodShape.shapeStyle;
        if (metalRodShapeStyle == null) return;
        //整个课件缩放比例* 动画自身缩放比例
        double scale = coursewareSlideView.getScaleRatio() * metalRodShapeStyle.ScaleRatio;
        double maxWidth = metalRodShapeStyle.Width * scale;
        double maxHeight = metalRodShapeStyle.Height * scale;
        RectF boundary = exp.boundary;
        // Boundary values are fractions of the rod's scaled size; boundary.left 0.2 with maxWidth
        // 300 gives disLeft 60 px.
        disLeft = (float) (boundary.left * maxWidth);
        disRight = (float) (boundary.right * maxWidth);
        disTop = (float) (boundary.top * maxHeight);
        disBottom = (float) (boundary.bottom * maxHeight);
        // Dividing by 1000 turns a per-second rate in rod sizes into px per ms; 0.5 with maxWidth
        // 300 gives 0.15 px/ms.
        horizontalSpeed = exp.horizontalSpeed * maxWidth / 1000d;
        verticalSpeed = exp.verticalSpeed * maxHeight / 1000d;
    }

    /**
     * 定位bindView
     *
     * @param bindView
     */
    private void locationBindView(View bindView) {
        WaitBlockEntity bindViewEntity = (WaitBlockEntity) bindView.getTag();
        Presentation.Slide.Shape.ShapeStyleBean bindViewShapeStyle = bindViewEntity.shape.shapeStyle;
        Presentation.Slide.Shape.ShapeStyleBean shapeStyle = shape.shapeStyle;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        FrameLayout.LayoutParams bindViewLayoutParams = (FrameLayout.LayoutParams) bindView.getLayoutParams();
        //需要相对于课件界面为绝对值排列
        this.removeView(bindView);
        coursewareSlideView.addView(bindView, coursewareSlideView.indexOfChild(this) + 1);
        /*
         * 计算location时，需要将电流元件的宽高列为考虑因素，因为缩放不是以左上角为基准缩小的
         */
        bindViewLayoutParams.leftMargin *= shapeStyle.ScaleRatio;
        bindViewLayoutParams.topMargin *= shapeStyle.ScaleRatio;
        bindViewLayoutParams.leftMargin += layoutParams.leftMargin;
        bindViewLayoutParams.topMargin += layoutParams.topMargin;

        //加上父控件缩放产生的宽高差
        double w = layoutParams.width * (1 - shapeStyle.ScaleRatio) / 2;
        double h = layoutParams.height * (1 - shapeStyle.ScaleRatio) / 2;
        bindViewLayoutParams.leftMargin += w;
        bindViewLayoutParams.topMargin += h;
        //减去bindView自身缩放产生的宽高差
        double bindW = bindViewLayoutParams.width * (1 - shapeStyle.ScaleRatio) / 2;
        double bindH = bindViewLayoutParams.height * (1 - shapeStyle.ScaleRatio) / 2;
        bindViewLayoutParams.leftMargin -= bindW;
        bindViewLayoutParams.topMargin -= bindH;
        bindView.setLayoutParams(bindViewLayoutParams);

        // Total scale is the group ratio times the terminal's own ratio, since it no longer
        // inherits the group's scale.
        bindView.setScaleX((float) (shapeStyle.ScaleRatio * bindViewShapeStyle.ScaleRatio));
        bindView.setScaleY((float) (shapeStyle.ScaleRatio * bindViewShapeStyle.ScaleRatio));
    }

    @Override
    public void initForCalculate() {
        super.initForCalculate();
        LocalElectricalExp exp = shape.extensionStyle.electricalExp;
        // Captured only while still 0, because the next line overwrites exp.voltage and a stopped
        // rod leaves it at 0.
        if (initialVoltage == 0) initialVoltage = exp.voltage;
        // Example: voltage 2 moving left (-1) with magnet 1 gives -2; after switching the magnet
        // it gives 2; a stopped rod gives 0.
        exp.voltage = initialVoltage * moveDirection * magnetDirection;
    }

    /**
     * One step per message; it resends msgWhat after 20 ms while the rod can still move and the
     * mode is not stop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (moveMetalRodView() && msgWhat != TO_STOP_MSG) {
                handler.sendEmptyMessageDelayed(msgWhat, 20);
            } else {
                // On stop or limit, clearing moveDirection and recalculating drops the induced
                // voltage to 0.
                msgWhat = TO_STOP_MSG;
                moveDirection = 0;
                electrical4Slide.calculateElectrical(false);
            }
        }
    };

    private final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof WaitBlockEntity) {
                Presentation.Slide.Shape shape = ((WaitBlockEntity) tag).shape;
                if (shape != null) {
                    switch (shape.func) {
                        case "toLeftBtn":
                            // Already at the left limit: the loop is not started and the circuit
                            // is not recalculated.
                            if (metalRodView.getTranslationX() == -disLeft) {
                                msgWhat = TO_STOP_MSG;
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            } else {
                                moveDirection = -1;
                                msgWhat = TO_LEFT_MSG;
                            }
                            break;
                        case "toRightBtn":
                            if (metalRodView.getTranslationX() == disRight) {
                                msgWhat = TO_STOP_MSG;
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            } else {
                                moveDirection = 1;
                                msgWhat = TO_RIGHT_MSG;
                            }
                            break;
                        case "upDownBtn":
                            // Up/down motion cuts no field lines in this model, so moveDirection
                            // stays 0 and the voltage is 0.
                            moveDirection = 0;
                            msgWhat = UP_DOWN_MSG;
                            break;
                        case "stopBtn":
                            moveDirection = 0;
                            msgWhat = TO_STOP_MSG;
                            break;
                        case "switchBtn":
                            // The visible images swap before magnetDirection flips, so the pair
                            // shown matches the new sign; the movement loop is left running.
                            if (magnetDirection > 0) {
                                mSupView.setVisibility(View.VISIBLE);
                                mSdownView.setVisibility(View.GONE);
                                mNdownView.setVisibility(View.VISIBLE);
                                mNupView.setVisibility(View.GONE);
                            } else {
                                mSdownView.setVisibility(View.VISIBLE);
                                mSupView.setVisibility(View.GONE);
                                mNupView.setVisibility(View.VISIBLE);
                                mNdownView.setVisibility(View.GONE);
                            }
                            magnetDirection = -magnetDirection;
                            electrical4Slide.calculateElectrical(false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        default:
                            msgWhat = TO_STOP_MSG;
                            break;
                    }
                    // Recalculates with the new moveDirection before the first step, so the
                    // voltage changes as soon as the button is pressed.
                    electrical4Slide.calculateElectrical(false);
                    // The message is only queued; this click runs on the main thread, so
                    // lastMoveTime below is set before the first step reads it.
                    handler.sendEmptyMessage(msgWhat);
                    lastMoveTime = System.currentTimeMillis();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 移动金属杆，到达最大位移时，返回false
     */
    private boolean moveMetalRodView() {
        // Elapsed ms times speed is the step; 20 ms at 0.15 px/ms moves 3 px.
        long sub = System.currentTimeMillis() - lastMoveTime;
        lastMoveTime = System.currentTimeMillis();
        float translationX = metalRodView.getTranslationX();
        switch (msgWhat) {
            case TO_LEFT_MSG:
                // Already at or past the left limit: stop without moving.
                if (disLeft + translationX <= 0) return false;
                double translationL = -horizontalSpeed * (double) sub;
                float transX = translationX + (float) translationL;
                if (disLeft + transX > 0) {
                    translationX(transX);
                    return true;
                } else {
                    // A step that would pass the limit snaps exactly to -disLeft, which is the
                    // value onClick compares to detect the edge.
                    translationX(-disLeft);
                    return false;
                }
            case TO_RIGHT_MSG:
                // Mirror of the left case, with disRight as the limit.
                if (disRight - translationX <= 0) return false;
                double translationR = horizontalSpeed * (double) sub;
                transX = translationX + (float) translationR;
                if (disRight - transX > 0) {
                    translationX(transX);
                    return true;
                } else {
                    translationX(disRight);
                    return false;
                }
            // Bounces between -disTop and disBottom by reversing verticalSpeed at each end; it
            // always returns true, so only stopBtn or another mode ends it, and a zero speed
            // leaves the rod still.
            case UP_DOWN_MSG:
                float translationY = metalRodView.getTranslationY();
                float translation = (float) (verticalSpeed * (double) sub);
                if (verticalSpeed > 0) {
                    float y = translation + translationY;
                    if (y >= disBottom) {
                        verticalSpeed = -verticalSpeed;
                        translationY(disBottom);
                    } else {
                        translationY(y);
                    }
                } else if (verticalSpeed < 0) {
                    if (disTop + (translationY + translation) <= 0) {
                        verticalSpeed = -verticalSpeed;
                        translationY(-disTop);
                    } else {
                        translationY(translation + translationY);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The terminals follow the rod offset scaled by the group's ScaleRatio, plus the group's own
     * translation, since they are in slide coordinates.
     */
    private void translationX(float x) {
        metalRodView.setTranslationX(x);
        float translationX = getTranslationX();
        positiveBindView.setTranslationX((float) (shape.shapeStyle.ScaleRatio * x + translationX));
        negativeBindView.setTranslationX((float) (shape.shapeStyle.ScaleRatio * x + translationX));
        coursewareSlideView.invalidate();
    }

    private void translationY(float y) {
        metalRodView.setTranslationY(y);
        float translationY = getTranslationY();
        positiveBindView.setTranslationY((float) (shape.shapeStyle.ScaleRatio * y + translationY));
        negativeBindView.setTranslationY((float) (shape.shapeStyle.ScaleRatio * y + translationY));
        coursewareSlideView.invalidate();
    }

    /**
     * Views are recognised by shape.func; a func outside these cases is added but gets no role.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        Object tag = child.getTag();
        if (tag instanceof WaitBlockEntity) {
            WaitBlockEntity entity = (WaitBlockEntity) tag;
            Presentation.Slide.Shape shape = entity.shape;
            if (shape != null) {
                switch (shape.func) {
                    case "N_up":
                        mNupView = child;
                        break;
                    case "N_down":
                        mNdownView = child;
                        child.setVisibility(View.INVISIBLE);
                        break;
                    case "S_up":
                        mSupView = child;
                        child.setVisibility(View.INVISIBLE);
                        break;
                    case "S_down":
                        mSdownView = child;
                        break;
                    case "metalRod":
                        metalRodView = child;
                        initBoundary(entity.shape);
                        break;
                    case "positiveBind":
                        positiveBindView = child;
                        locationBindView(positiveBindView);
                        break;
                    case "negativeBind":
                        negativeBindView = child;
                        locationBindView(negativeBindView);
                        break;
                    case "switchBtn":
                    case "toLeftBtn":
                    case "toRightBtn":
                    case "upDownBtn":
                    case "stopBtn":
                        // All five buttons share one listener, which branches on the tagged
                        // shape's func.
                        child.setOnClickListener(onClick);
                        break;
                }
            }
        }
    }

    @Override
    public void bringToFront() {
        super.bringToFront();
        if (positiveBindView != null) positiveBindView.bringToFront();
        if (negativeBindView != null) negativeBindView.bringToFront();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        if (positiveBindView != null) positiveBindView.setScaleX(scaleX);
        if (negativeBindView != null) negativeBindView.setScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        if (positiveBindView != null) positiveBindView.setScaleY(scaleY);
        if (negativeBindView != null) negativeBindView.setScaleY(scaleY);
    }

    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        float translationX1 = metalRodView.getTranslationX();
        if (positiveBindView != null)
            positiveBindView.setTranslationX((float) (translationX + translationX1 * shape.shapeStyle.ScaleRatio));
        if (negativeBindView != null)
            negativeBindView.setTranslationX((float) (translationX + translationX1 * shape.shapeStyle.ScaleRatio));
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        float translationY1 = metalRodView.getTranslationY();
        if (positiveBindView != null)
            positiveBindView.setTranslationY((float) (translationY + translationY1 * shape.shapeStyle.ScaleRatio));
        if (negativeBindView != null)
            negativeBindView.setTranslationY((float) (translationY + translationY1 * shape.shapeStyle.ScaleRatio));
    }
}
