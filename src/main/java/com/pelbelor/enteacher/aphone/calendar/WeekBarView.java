/*
 * Draws a single row of weekday labels, taken from the calendar_week string array, centred in
 * columns one seventh of the view width. Labels at index 0 and 6 use weekendColor when one is set.
 * The text colour, size and weekend colour come from XML attributes. onMeasure gives wrap_content
 * a 300dp by 30dp default, capped by the parent.
 */
package com.pelbelor.enteacher.aphone.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelbelor.enteacher.aphone.R;

/**
 * 日期对应的星期栏
 */
public class WeekBarView extends View {
    private Paint paint;
    private int textColor;
    private int weekendColor;
    private int textSize;
    /**
     * 文字对应的星期
     */
    private String[] weekDays;
    private DisplayMetrics displayMetrics;

    public WeekBarView(Context context) {
        this(context, null);
    }

    public WeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
        initPaint();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable
                .WeekBarView);
        // The text size attribute is read as a plain integer and is scaled by scaledDensity in
        // initPaint, so 13 means 13sp.
        textColor = array.getColor(R.styleable.WeekBarView_textColor, Color.parseColor("#4588E3"));
        textSize = array.getInteger(R.styleable.WeekBarView_textSize, 13);
        // The default 0 means no weekend colour: onDraw then keeps textColor for every label.
        weekendColor = array.getColor(R.styleable.WeekBarView_weekendColor, 0);
        weekDays = context.getResources().getStringArray(R.array.calendar_week);
        array.recycle();
    }

    private void initPaint() {
        displayMetrics = getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize * displayMetrics.scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        // Integer division. For example, a width of 700 gives columns of 100, and a 40px label at
        // i = 2 is drawn at x = 200 + (100 - 40) / 2 = 230.
        final int unitWidth = viewWidth / 7;
        for (int i = 0; i < weekDays.length; i++) {
            String day = weekDays[i];
            int backX = i * unitWidth + (unitWidth - (int) paint.measureText(day)) / 2;
            // ascent is negative, so this centres the glyphs vertically. For a height of 90 with
            // ascent -30 and descent 8, the baseline is 45 + 11 = 56.
            int backY = (int) (viewHeight / 2 - (paint.ascent() + paint.descent()) / 2);
            // The colour is reset on every pass so a weekend colour does not carry over to the
            // next label.
            paint.setColor(textColor);
            if (i == 0 || i == 6) {
                if (weekendColor != 0) {
                    paint.setColor(weekendColor);
                }
            }
            canvas.drawText(day, backX, backY, paint);
        }
    }

    //---------------------------wrap_content支持------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width;
        int height;
        // For wrap_content the size is 300dp by 30dp, capped at the spec size.
        if (mWidthMode == MeasureSpec.AT_MOST) {
            // With density 2 the wrap_content width is 600px, lowered to the spec size if the
            // parent offers less.
            width = Math.min((int) (displayMetrics.density * 300), widthSpecSize);
        } else {
            width = widthSpecSize;
        }
        if (mHeightMode == MeasureSpec.AT_MOST) {
            height = Math.min((int) (displayMetrics.density * 30), heightSpecSize);
        } else {
            height = heightSpecSize;
        }

        setMeasuredDimension(width, height);
    }
}
