/*
 * Draws a circular progress ring: a full background circle, a progress arc or wedge starting at
 * the top, and, in stroke style, either a centred percent label or a shared stop bitmap.
 * Appearance comes from the RoundProgressBar styleable attributes read once in the constructor.
 * The synchronized progress and stop-style setters call postInvalidate, so they can be used off
 * the UI thread. The colour, width and text setters only store values, and these show on the next
 * draw.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelor.enteacher.aphone.R;

public class RoundProgressBar extends View {
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;
    public RectF arcRect = new RectF();
    private boolean showStopStyle = false;
    private Paint paint = new Paint();
    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean showText;
    private int style;

    /**
     * Static, so every instance shares one bitmap; it is decoded lazily on the first stop-style
     * draw and then reused.
     */
    private static Bitmap stopBitmap;

    public synchronized boolean isShowStopStyle() {
        return showStopStyle;
    }

    public synchronized void setShowStopStyle(boolean showStopStyle) {
        this.showStopStyle = showStopStyle;
        postInvalidate();
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index within the styleable: 0 max, 1 ring colour, 2 progress
        // colour, 3 text colour, 4 text size, 5 ring width, 6 style, 7 show text.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(1, Color.RED);
        circleProgressColor = mTypedArray.getColor(2, Color.GREEN);
        textColor = mTypedArray.getColor(3, Color.GREEN);
        textSize = mTypedArray.getDimension(4, 15);
        roundWidth = mTypedArray.getDimension(5, 5);
        max = mTypedArray.getInteger(0, 100);
        showText = mTypedArray.getBoolean(7, true);
        style = mTypedArray.getInt(6, STYLE_STROKE);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画最外层的大圆环
         */
        float center = getWidth() / 2.0F; //获取圆心的x坐标
        // Pulls the radius in by half the stroke so the whole stroke fits the view width; e.g.
        // width 200 and roundWidth 10 give centre 100 and radius 95, so the stroke spans 90 to 100
        // from the centre.
        float radius = center - roundWidth / 2; //圆环的半径
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(center, center, radius, paint); //画出圆环

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // Example: progress 37 with max 200 gives 0.185 * 100 = 18.5, and the cast truncates it to
        // 18, shown as "18%".
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The centre content appears only in stroke style; fill style draws just the ring and the
        // wedge.
        if (showText && percent >= 0 && style == STYLE_STROKE) {
            if (showStopStyle) {
                if (stopBitmap == null) {
                    stopBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.progress_stop1);
                }
                // The bitmap is centred on both axes using the view height, while the text below
                // uses the width-based centre for its y position.
                canvas.drawBitmap(stopBitmap, getWidth() / 2 - stopBitmap.getWidth() / 2,
                        (getHeight() - stopBitmap.getHeight()) / 2, null);
            } else {
                // The baseline sits half the text size below the centre, which roughly centres the
                // glyphs vertically.
                canvas.drawText(percent + "%", center - textWidth / 2, textSize / 2 + center, paint); //画出进度百分比
            }
        }

        /**
         * 画圆弧 ，画圆环的进度
         */


        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        // A square bound that matches the background circle, so the arc lies exactly on the ring.
        arcRect.left = arcRect.top = center - radius;
        arcRect.right = arcRect.bottom = center + radius;
        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // A start angle of 270 is the top of the circle, and the sweep runs clockwise in
                // proportion to progress; e.g. progress 25 of 100 sweeps 90 degrees.
                canvas.drawArc(arcRect, 270, (float) (360 * progress) / max, false, paint);  //根据进度画圆弧
                break;
            }
            case STYLE_FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true turns the arc into a pie wedge; with zero progress no wedge is
                // drawn.
                if (progress != 0)
                    canvas.drawArc(arcRect, 270, (float) (360 * progress) / max, true, paint);  //根据进度画圆弧
                break;
            }
        }

    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    /**
     * Zero is accepted, and onDraw divides by max.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped to max, so after this step every non-negative value reaches
        // the assignment and the redraw.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
