/*
 * Draws a score ring in one of two modes. In average mode it shows a background circle with a dash
 * and an average-score label. Otherwise it draws a gradient progress arc or wedge, the numeric
 * score with a gradient fill, a unit label and the same average label. One Paint is reused across
 * every drawing step, so each step resets the colour, width, size and shader it needs. The canvas
 * is rotated before the arc and rotated back before the text. setCurPercent animates progress from
 * 0 to its target and leaves average mode; showAverage switches back to the dash view.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelor.enteacher.aphone.R;
import zhl.common.utils.DensityUtils;

public class ScoreRoundProgressBar extends View {
    private Paint paint;
    private int roundColor; //圆环的颜色
    private int roundProgressColor; //圆环进度的颜色
    private int fillColor;//进度扇形的颜色
    private int textColor; //中间进度百分比的字符串的颜色
    private float textSize; //中间进度百分比的字符串的字体
    private float roundWidth; //圆环的宽度
    private int max; //最大进度
    private int progress; //当前进度
    private boolean displayText;   //是否显示中间的百分比显示

    private int style; //样式：实心还是空心

    private static final int STYLE_STROKE = 0; //空心样式
    private static final int STYLE_FILL = 1; //实心样式
    /**
     * When true, onDraw stops after the dash and label; only showAverage sets it and only
     * setCurPercent clears it.
     */
    private boolean averageMode = false;
    private Context context;

    public boolean isDisplayText() {
        return displayText;
    }



    public void showAverage() {
        averageMode = true;
        invalidate();
    }


    public synchronized int getMax() {
        return max;
    }

    public Paint getPaint() {
        return paint;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public int getRoundColor() {
        return roundColor;
    }

    public int getRoundProgressColor() {
        return roundProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getStyle() {
        return style;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public ScoreRoundProgressBar(Context context) {
        this(context, null);
    }

    public ScoreRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        // Attributes are read by index within the styleable: 0 fill colour, 1 max, 2 ring colour,
        // 3 progress colour, 4 ring width, 5 style, 6 text colour, 7 display text, 8 text size.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreRoundProgressBar);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(2, getResources().getColor(R.color.bg_wathet_blue_d4f5f8));
        roundProgressColor = mTypedArray.getColor(3, Color.GREEN);
        fillColor = mTypedArray.getColor(0, Color.GRAY);
        roundWidth = mTypedArray.getDimension(4, DensityUtils.dp2px(context, 8.0F));
        textColor = mTypedArray.getColor(6, getResources().getColor(R.color.gray_text));
        textSize = mTypedArray.getDimension(8, DensityUtils.dp2px(context, 38.0F));
        max = mTypedArray.getInteger(1, 100);
        style = mTypedArray.getInt(5, STYLE_STROKE);
        displayText = mTypedArray.getBoolean(7, true);

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int center_x = getWidth() / 2; //获取圆心的x坐标
        int center_y = getHeight() / 2;
        // The radius is derived from the width only, while the vertical centre uses the height, so
        // a view that is not square keeps a circle sized to its width.
        int radius = (int) (center_x - roundWidth / 2); //圆环的半径
        /**
         * 画最外层的大圆环
         */
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(center_x, center_y, radius, paint); //画出圆环

        // This branch returns early, so no arc or score is drawn while average mode is on.
        if (averageMode) {
            paint.setStrokeWidth(0);
            paint.setColor(Color.parseColor("#05b9d3"));
            paint.setTextSize(DensityUtils.dp2px(context, 20.0F));
            String text = "—";
            float textWidth = paint.measureText(text);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(text, center_x - textWidth / 2, center_y, paint);


            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(DensityUtils.dp2px(context, 10.0F));
            paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
            text = "平均分";
            textWidth = paint.measureText(text);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText(text, center_x - textWidth / 2, center_y + center_y / 2, paint);

            return;
        }

        // The first and last colours are equal, so the sweep gradient has no visible seam where
        // 360 degrees meets 0.
        int mColors[] = {Color.parseColor("#1de986"), Color.parseColor("#1dc5e9"), Color.parseColor("#1de986")};
        SweepGradient mSweepGradient = new SweepGradient(center_x, center_y, mColors, null);
        paint.setShader(mSweepGradient);


        paint.setStrokeWidth(roundWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);  //设置圆弧拐角弧度为圆弧

        RectF oval = new RectF(center_x - radius, center_y - radius, center_x + radius, center_y + radius);  //用于定义的圆弧的形状和大小的界限

        //让扫描渐变色从圆弧开始的地方到圆弧结束的地方刚好形成一个完整的环
        float moveDegree = (float) (-90 - roundWidth / getWidth() / Math.PI * 360);
        canvas.rotate(moveDegree, center_x, center_y);
        switch (style) {
            case STYLE_STROKE:         //空心样式
            {
                paint.setStyle(Paint.Style.STROKE);
                // Both the percent and the sweep use integer arithmetic; a percent of 97 to 99
                // fixes the sweep at 349 degrees, e.g. progress 98 of 100 draws 349 instead of
                // 352.
                if (progress * 100 / max > 96 && progress * 100 / max < 100) {
                    canvas.drawArc(oval, (float) (roundWidth / getWidth() / Math.PI * 360), 360 - 11, false, paint);  //根据进度画圆弧
                } else {
                    canvas.drawArc(oval, (float) (roundWidth / getWidth() / Math.PI * 360), 360 * progress / max, false, paint);  //根据进度画圆弧
                }
                break;
            }
            case STYLE_FILL:        //实心样式
            {
                paint.setStyle(Paint.Style.FILL);
                // Fill style uses a slightly different band: only 98 and 99 percent are capped at
                // 349 degrees.
                if (progress * 100 / max > 97 && progress * 100 / max < 100) {
                    canvas.drawArc(oval, 0, 360 - 11, true, paint);  //根据进度画扇形
                } else {
                    canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画扇形
                }
                break;
            }
        }
        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);

        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        float progressTextWidth = paint.measureText(progress + "");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // Undoes the earlier rotation (-90 - offset + offset + 90 = 0), so the text below is drawn
        // upright in the view's own frame.
        canvas.rotate((float) ((roundWidth / getWidth() / Math.PI * 360) + 90), center_x, center_y);

        LinearGradient textlg;
        // Three-digit scores are shifted 4 dp to the left, and the gradient bounds move with them
        // so the colour span matches the glyphs.
        if (progress > 99) {
            textlg = new LinearGradient(center_x - progressTextWidth / 2 - DensityUtils.dp2px(context, 4.0F), 0, center_x + progressTextWidth / 2, 0, getResources().getColor(R.color.theme_deep), getResources().getColor(R.color.theme_shallow), Shader.TileMode.REPEAT);
        } else {
            textlg = new LinearGradient(center_x - progressTextWidth / 2, 0, center_x + progressTextWidth / 2, 0, getResources().getColor(R.color.theme_deep), getResources().getColor(R.color.theme_shallow), Shader.TileMode.REPEAT);
        }


        paint.setShader(textlg);
        paint.setStyle(Paint.Style.FILL);
        // The score number is drawn only in stroke style with displayText on; the unit and average
        // labels below are drawn in either style.
        if (displayText && style == STYLE_STROKE) {
            if (progress >= 0) {
                if (progress > 99) {
                    canvas.drawText(progress + "", center_x - progressTextWidth / 2 - DensityUtils.dp2px(context, 4.0F), center_y + this.textSize / 4, paint); //画出进度数值
                } else {
                    canvas.drawText(progress + "", center_x - progressTextWidth / 2, center_y + this.textSize / 4, paint); //画出进度数值
                }

            }
        }
        // The gradient is cleared so the remaining labels use plain textColor and the next draw
        // starts without a shader.
        paint.setShader(null);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(DensityUtils.dp2px(context, 10.0F));
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        String text = "分";
        float textWidth = paint.measureText(text);

        if (progress > 99) {
            // The unit label sits just right of the score, raised toward the top of the digits:
            // centre minus half the text size plus the label's own width.
            canvas.drawText(text, center_x + progressTextWidth / 2 - DensityUtils.dp2px(context, 4.0F), center_y - this.textSize / 2 + textWidth, paint);
        } else {
            canvas.drawText(text, center_x + progressTextWidth / 2, center_y - this.textSize / 2 + textWidth, paint);
        }

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(DensityUtils.dp2px(context, 10.0F));
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        text = "平均分";
        textWidth = paint.measureText(text);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        canvas.drawText(text, center_x - textWidth / 2, center_y + center_y / 2, paint);


    }

    /**
     * 以动画方式设置百分比进度数值
     *
     * @param curPercent
     */
    public void setCurPercent(float curPercent) {
        // Leaves average mode and clamps the target to the range 0 to max before animating.
        averageMode = false;
        if (curPercent < 0) {
            curPercent = 0;
        } else if (curPercent > max) {
            curPercent = max;
        }
        final float p = curPercent;

        // The animation always starts from 0, while the duration is 20 ms per unit of distance
        // from the current progress; e.g. going from 40 to 90 takes 1000 ms.
        ValueAnimator va = ValueAnimator.ofFloat(0, curPercent);
        long duration = (long) (Math.abs(progress - p) * 20);
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Math.round on a float returns an int and the division is integer, so 57.36
                // becomes 574 and then 57; progress keeps only the whole part.
                progress = Math.round(value * 10) / 10;
                invalidate();
            }
        });
        va.start();


    }

    public void setDisplayText(boolean isDisplayText) {
        this.displayText = isDisplayText;
    }

    /**
     * Zero is accepted; onDraw divides by max.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max must more than 0");
        }
        this.max = max;
    }

    /**
     * The replacement paint is mutated by every onDraw, so any settings made on it beforehand are
     * overwritten.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress must more than 0");
        }
        // A value above max is stored without a redraw request and appears on the next draw; only
        // values up to max trigger postInvalidate.
        if (progress > max) {
            this.progress = progress;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
