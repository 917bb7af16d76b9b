/*
 * Draws a tinted body of liquid inside the view's box and animates it filling from the bottom or
 * tilting and spilling out. Callers pick the phase: startEnterWater runs its own animator that
 * raises the surface, setDefaultWater shows a still level, and startOutWater precomputes threshold
 * angles that later updateAngle calls are measured against. onDraw picks one of three drawing
 * routines from waterState, and each routine rebuilds pathWave from scratch. A WaterListener is
 * told when filling ends, when spilling begins and when the tilt reaches its end.
 */
package com.pelbelor.courseware.powerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class WaterView extends View {
    /**
     * Values of waterState; the field starts at 0, which matches none of them, so onDraw falls
     * back to the still drawing.
     */
    private static final int WATER_STATE_DEFAULT = 1;
    private static final int WATER_STATE_ENTER = 2;
    private static final int WATER_STATE_OUT = 3;
    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;
    /**
     * path
     */
    private Path pathWave;
    /**
     * Reused for every rounded-rectangle segment so drawing allocates no rectangles; radii squares
     * the top corners and rounds the bottom two with radius waveHeight.
     */
    private RectF rectFBack;
    /**
     * 画笔
     */
    private Paint paintWave;
    /**
     * 水波的宽
     */
    private int waveWidth;
    /**
     * 偏移距离
     */
    private int dx;
    /**
     * 波纹的高度
     */
    private int waveHeight = 10;
    /**
     * 半径
     */
    private float radio = 20;
    /**
     * 圆角矩形
     */
    private float[] radii = {0, 0, 0, 0, waveHeight, waveHeight, waveHeight, waveHeight};
    private float[] radioLeft = {0, 0, 0, 0, 0, 0, waveHeight, waveHeight};
    private ValueAnimator valueAnimator;
    /**
     * Y coordinate of the surface measured down from the top, not a depth; for example height 200
     * with a 150px level stores 50, and 0 means the box is full.
     */
    private int waterHeight;
    /**
     * Tilt at which the surface reaches the top-left corner and spilling starts, in degrees,
     * measured like angleView; set by startOutWater.
     */
    private double maxAngle;
    private float angle;
    private int waterState;
    /**
     * Half the box area and the liquid area; comparing them selects which set of shapes
     * drawOutWater uses.
     */
    private int angleArea;
    private int waterArea;
    /**
     * Second threshold angle, in degrees, whose meaning depends on whether the liquid fills more
     * than half the box.
     */
    private double leftAngle;
    /**
     * Ensure each pour callback fires at most once per startOutWater call.
     */
    private boolean executedStartPour;
    private boolean executedPourEnd;
    /**
     * Total pour duration and the elapsed time from the last updateAngle, used to report the
     * remaining pour time.
     */
    private long pourWaterAnimationTime;
    private long currentPlayTime;
    /**
     * 入水、出水动效回调
     */
    private WaterListener listener;

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //画笔
        paintWave = new Paint();
        // 抗锯齿
        paintWave.setAntiAlias(true);
        paintWave.setStyle(Paint.Style.FILL);
        paintWave.setDither(true);//抖动处理
        paintWave.setColor(Color.parseColor("#33FFFFFF"));
        //path
        pathWave = new Path();
        rectFBack = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the size from the measure spec; onSizeChanged records the final size again.
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        waveWidth = width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        waveWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        pathWave.reset();
        // pathWave is reset first because every routine appends to it.
        if (waterState == WATER_STATE_DEFAULT) {
            drawDefaultWater(canvas);
        } else if (waterState == WATER_STATE_ENTER) {
            drawWaveWater(canvas);
        } else if (waterState == WATER_STATE_OUT) {
            drawOutWater(canvas);
        } else {
            drawDefaultWater(canvas);
        }
    }

    /**
     * 绘制静态水
     */
    private void drawDefaultWater(Canvas canvas) {
        rectFBack.set(0, waterHeight, width, height);
        pathWave.addRoundRect(rectFBack, radii, Path.Direction.CW);
        canvas.drawPath(pathWave, paintWave);
    }

    /**
     * 绘制入水的动画效果水
     */
    private void drawWaveWater(Canvas canvas) {
        // Top of the rising liquid, since dx grows from 0 to the target depth.
        float dis = (height - dx);
        // Once the rising top reaches the target surface, the view switches to the still state,
        // stops the animator, draws the still level and tells the listener.
        if (dis <= waterHeight) {
            waterState = WATER_STATE_DEFAULT;
            stopWaveAnimator();
            drawDefaultWater(canvas);
            if (listener != null) {
                listener.onInjectEnd();
            }
        } else {
            rectFBack.set(0, dis, width, height);
            pathWave.addRoundRect(rectFBack, radii, Path.Direction.CW);
            canvas.drawPath(pathWave, paintWave);
        }
    }

    /**
     * 绘制出水的动画
     *
     * @param canvas 画板
     */
    private void drawOutWater(Canvas canvas) {
        // Shifts the supplied angle by 90, so an angle of 0 means the surface is level and lower
        // values mean more tilt; tan(angleView) is the surface's horizontal run per unit of
        // vertical drop.
        double angleView = angle + 90f;
        // Spilling begins the first time the tilt passes maxAngle; the listener gets the pour time
        // still left.
        if (listener != null && angleView <= maxAngle && !executedStartPour) {
            executedStartPour = true;
            listener.onStartPourWater(pourWaterAnimationTime - currentPlayTime);
        } else if (angleView == 0 && !executedPourEnd) {
            executedPourEnd = true;
            if (listener != null) {
                listener.onPourWaterEnd();
            }
        }
        // Case where the liquid fills at least half the box. Example with width 100, height 200
        // and surface y 50: depth is 150, leftAngle is atan(0.5)=26.57 and maxAngle is atan(1)=45.
        // Above 45 the liquid tilts with its area kept, between 45 and 26.57 the surface stays
        // pinned at the top-left corner and liquid is lost, and below that only a corner triangle
        // remains.
        if (waterArea >= angleArea) {
            if (angleView >= maxAngle) {
                setNormalRect(angleView);
            } else if (angleView >= leftAngle) {
                setNormalToOut(angleView);
            } else {
                setRectToMaxAngle(angleView);
            }
        } else {
            // Case where the liquid fills less than half. With surface y 150, depth is 50,
            // leftAngle is atan(1)=45 and maxAngle is atan(0.25)=14.04. The surface hits the
            // bottom-right corner at 45, after which a bottom-left triangle of equal area takes
            // over, and it reaches the top-left corner at 14.04.
            if (angleView >= leftAngle) {
                setNormalRect(angleView);
            } else if (angleView > maxAngle) {
                setNormalUnToMaxAnge(angleView);
            } else {
                setRectToMaxAngle(angleView);
            }
        }
        canvas.drawPath(pathWave, paintWave);
    }

    private double getMaxPourWaterAngle() {
        // Integer arithmetic, so an odd width*height loses half a pixel of area.
        int angleRectArea = height * width / 2;
        int rectArea = width * (height - waterHeight);
        angleArea = angleRectArea;
        waterArea = rectArea;
        if (angleRectArea <= rectArea) {
            // Angle at which the tilted surface reaches the bottom-right corner; 2*rectArea/width
            // is twice the depth.
            leftAngle = getAngleByTan(width * 1.0 / height);
        } else {
            leftAngle = getAngleByTan(width * 1.0 / (2 * rectArea / width));
        }
        // Angle at which the surface reaches the top-left corner: from the air gap above a liquid
        // that fills more than half, from the diagonal when it fills exactly half, and from the
        // corner triangle's area when it fills less.
        if (angleRectArea < rectArea) {
            return getAngleByTan(width / 2.0 / (waterHeight));
        } else if (angleRectArea == rectArea) {
            return getAngleByTan(width * 1.0 / height);
        } else {
            return getAngleByTan(2.0 * rectArea / height / height);
        }
    }

    private double getAngleByTan(double tan) {
        // Converts an arctangent to degrees, matching angleView.
        return Math.atan(tan) * 180 / Math.PI;
    }

    /**
     * 水面与左下角构成三角形的情况
     *
     * @param angleView 角度
     */
    private void setNormalUnToMaxAnge(double angleView) {
        // A right triangle with legs y and x=y*tan has area x*y/2, so y=sqrt(2A/tan) keeps the
        // liquid area unchanged.
        double tan = Math.tan(Math.toRadians(angleView));
        float y = (float) Math.sqrt(2 * waterArea * 1.0f / tan);
        float x = 2 * waterArea * 1.0f / y;
        pathWave.moveTo(0, height - y);
        pathWave.lineTo(x, height);
        pathWave.lineTo(0, height);
        pathWave.close();
    }

    /**
     * 水面从左上角到底边的三角形
     *
     * @param angleView 角度
     */
    private void setRectToMaxAngle(double angleView) {
        // A triangle with a full-height left side and base height*tan; its area shrinks as the
        // angle falls, which models the spilled liquid.
        int yHeight = (int) (height * Math.tan(Math.toRadians(angleView)));
        pathWave.moveTo(0, 0);
        pathWave.lineTo(yHeight, height);
        pathWave.lineTo(0, height);
        pathWave.close();
    }

    /**
     * 倾斜水面加下方矩形
     *
     * @param angleView 角度
     */
    private void setNormalRect(double angleView) {
        // Rotates the surface about its midpoint by raising the left end and lowering the right
        // end by the same distance, so the triangle plus the rectangle below keeps the original
        // area.
        float distance = getDistance(angleView);
        float yHeight = waterHeight + distance;
        pathWave.moveTo(0, waterHeight - distance);
        pathWave.lineTo(width, yHeight);
        pathWave.lineTo(0, yHeight);
        rectFBack.set(0, yHeight, width, height);
        pathWave.addRoundRect(rectFBack, radii, Path.Direction.CW);
        pathWave.close();
    }

    /**
     * 水面从左上角开始倾斜，加下方矩形
     *
     * @param angleView 角度
     */
    private void setNormalToOut(double angleView) {
        // The surface is pinned at the top-left corner and drops width/tan across the box;
        // whatever lies above that line has spilled.
        float yHeight = (float) (width / Math.tan(Math.toRadians(angleView)));
        pathWave.moveTo(0, 0);
        pathWave.lineTo(width, yHeight);
        pathWave.lineTo(0, yHeight);
        rectFBack.set(0, yHeight, width, height);
        pathWave.addRoundRect(rectFBack, radii, Path.Direction.CW);
        pathWave.close();
    }

    private float getDistance(double angleView) {
        double tan = Math.tan(Math.toRadians(angleView));
        // Left-wall liquid column: width/tan is the surface drop across the width, plus the
        // rectangle's height, which is the area not in the triangle divided by width. Subtracting
        // the depth leaves the rise at the left end, which equals width/(2*tan).
        double angleToWaterDis = width / tan + (waterArea - width * width / (2f * tan)) / width;
        return (float) (angleToWaterDis - (height - waterHeight));
    }

    /**
     * 开始入水效果
     */
    public void startEnterWater(int waterHeight, long executeTime) {
        waterState = WATER_STATE_ENTER;
        // Converts the depth to a surface y, so the height must already be known from layout
        // before this is called.
        this.waterHeight = height - waterHeight;
        // Animates from 0 to the target depth in px; each frame stores the value in dx and
        // redraws, and drawWaveWater decides when it is done.
        valueAnimator = ValueAnimator.ofInt(0, waterHeight);
        valueAnimator.setDuration(executeTime);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx = (int) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * 开始出水动效
     */
    public void startOutWater(long time) {
        // Resets the angle and callback flags and computes the thresholds from the current size
        // and level, so the level must be set before this call.
        angle = 0;
        executedPourEnd = false;
        executedStartPour = false;
        pourWaterAnimationTime = time;
        waterState = WATER_STATE_OUT;
        maxAngle = getMaxPourWaterAngle();
    }

    /**
     * 停止入水动画
     */
    private void stopWaveAnimator() {
        if (valueAnimator != null) {
            valueAnimator.end();
            valueAnimator.cancel();
        }
    }

    /**
     * Drives the pour: the caller supplies each angle, with -90 giving angleView 0, and the
     * elapsed time.
     */
    public void updateAngle(float angle, long currentPlayTime) {
        this.angle = angle;
        this.currentPlayTime = currentPlayTime;
        postInvalidate();
    }

    public void setWidth(int width) {
        this.width = width;
        waveWidth = width;
    }

    public void setHeight(int height) {
        this.height = height;
        // Puts the surface at the bottom, so the box is drawn empty.
        waterHeight = height;
    }

    public void setListener(WaterListener listener) {
        this.listener = listener;
    }

    @Override
    protected @Nullable Parcelable onSaveInstanceState() {
        // Saves only the surface position and the state; animation progress, angle and thresholds
        // return to their defaults.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("waterHeight", waterHeight);
        bundle.putInt("waterState", waterState);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            waterHeight = bundle.getInt("waterHeight");
            waterState = bundle.getInt("waterState");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    public void setDefaultWater(int waterHeight) {
        this.waterState = WATER_STATE_DEFAULT;
        // Like startEnterWater, this takes a depth from the bottom and needs the height from
        // layout.
        this.waterHeight = height - waterHeight;
        postInvalidate();
    }

    public void setLiquidColor(String liquidColor) {
        try {
            // Null or empty input keeps the current colour, and parseColor throws on strings it
            // cannot read, which the catch swallows so the old colour stays.
            if (TextUtils.isEmpty(liquidColor)) {
                return;
            }
            paintWave.setColor(Color.parseColor(liquidColor));
        } catch (Exception e) {
        }
    }

    /**
     * Callbacks run on whatever thread calls onDraw, because they are fired from inside the
     * drawing code.
     */
    public interface WaterListener {
        /**
         * 入水动效结束
         */
        void onInjectEnd();

        /**
         * 出水动效开始
         */
        void onStartPourWater(long time);

        /**
         * 出水动效结束
         */
        void onPourWaterEnd();
    }
}
