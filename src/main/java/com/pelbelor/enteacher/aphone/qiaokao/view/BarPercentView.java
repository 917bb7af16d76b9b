/*
 * Draws a horizontal progress bar: a rounded background rectangle across the measured width, with
 * a rounded fill over it whose right edge is that width times a fraction from 0 to 1. Colors,
 * height, gradient use and corner radius come from XML attributes in the two-argument constructor
 * or from setters. onMeasure fixes viewWidth and viewHeight, onSizeChanged builds the gradient
 * from startColor and endColor, and onDraw reuses one Paint and two RectFs on every frame.
 * setPercentage and setHeight request a redraw; the color setters only store values for later
 * draws.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.pelbelor.enteacher.aphone.R;

/**
 *
 * @Description 进度条
 */

public class BarPercentView extends View {
    //背景颜色
    private int bgColor;
    //进度条颜色
    private int progressColor;

    //进度
    private float percentage;
    //View的宽和高
    private int viewWidth, viewHeight;
    //是否使用渐变色
    private boolean useGradient;
    //开始颜色;
    private int startColor;
    //结束颜色
    private int endColor;
    /**
     * Built in onSizeChanged from startColor to endColor, so it is null until the first size
     * change.
     */
    private LinearGradient gradient;
    private Paint paint;
    private RectF bgRect;
    private RectF progressRect;
    private int cornerRadius;

    // 默认圆角半径
    public static final int DEFAULT_RADIUS = 15;

    /**
     * setPercentage divides by this, so callers pass 0 to 100 and percentage holds 0 to 1.
     */
    public static final float MAX_PERCENT = 100f;

    public BarPercentView(Context context) {
        super(context);
        initRects();
    }


    public BarPercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into the BarPercentView styleable, each with a fallback
        // when absent; the height falls back to a dimension resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarPercentView);
        bgColor = typedArray.getColor(0, Color.parseColor("#cfcfcf"));
        progressColor = typedArray.getColor(4, Color.parseColor("#ffc032"));
        viewHeight = typedArray.getDimensionPixelSize(2, context.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
        useGradient = typedArray.getBoolean(3, false);
        startColor = typedArray.getColor(6, Color.parseColor("#3A3D4E"));
        endColor = typedArray.getColor(1, Color.parseColor("#475B80"));
        // Read as a plain integer and used directly as a pixel radius when drawing.
        cornerRadius = typedArray.getInt(5, DEFAULT_RADIUS);
        initRects();
    }

    public BarPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRects();
    }

    /**
     * Both rectangles start at zero width with viewHeight as their bottom; onDraw rewrites right
     * and bottom every frame, so these values matter only until the first draw.
     */
    private void initRects() {
        bgRect = new RectF(0, 0, 0, viewHeight);
        progressRect = new RectF(0, 0, 0, viewHeight);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shader is cleared first so a gradient left on the paint by the previous fill does
        // not also paint the background.
        paint.setShader(null);
        paint.setColor(bgColor);
        bgRect.right = viewWidth;
        bgRect.bottom = viewHeight;
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, paint);

        // Example: viewWidth 300 and percentage 0.45 give a fill ending at x = 135.
        progressRect.right = viewWidth * percentage;
        progressRect.bottom = viewHeight;
        if (useGradient) {
            paint.setShader(gradient);
        } else {
            paint.setColor(progressColor);
        }
        // 进度过短时保证圆角能绘制出来
        if (percentage > 0 && progressRect.right < cornerRadius) {
            progressRect.right = cornerRadius + 10;
        }
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width yields 0, so the bar only has width when the parent offers a size.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = width;
        } else {
            viewWidth = 0;
        }
        // An exact height is used as given; AT_MOST and UNSPECIFIED keep the height from setHeight
        // or attributes, limited to the spec size under AT_MOST.
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = height;
        }
        // Example: viewHeight 30 under AT_MOST 20 measures 20 tall, while viewHeight stays 30 for
        // drawing.
        setMeasuredDimension(viewWidth, heightMode == MeasureSpec.AT_MOST ? Math.min(viewHeight, height) : viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width comes from getWidth and the height from viewHeight, so the gradient runs from
        // the top-left corner to the bottom-right corner.
        gradient = new LinearGradient(0, 0, getWidth(), viewHeight, startColor, endColor, Shader.TileMode.CLAMP);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }


    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }


    public void setGradient(boolean b) {
        useGradient = b;
    }
    //设置高度
    public void setHeight(int mHeight) {
        viewHeight = mHeight;
        invalidate();
    }

    //设置百分比
    @Keep
    public void setPercentage(float percentage) {
        // Example: 45 becomes 0.45 and 150 is capped at 1; only the upper end is capped.
        this.percentage = percentage / MAX_PERCENT >= 1 ? 1f : percentage / MAX_PERCENT;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }


    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}
