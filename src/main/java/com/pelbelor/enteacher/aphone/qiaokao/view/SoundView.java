/*
 * Draws a level meter of 17 slots across a fixed 200 by 31 dp area. Each slot is a white bar
 * followed by a gap that turns teal once the level reaches it and stays grey otherwise.
 * setSoundLevel stores the level and its maximum and requests a redraw, and onDraw maps their
 * ratio onto the width.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import zhl.common.utils.DensityUtils;

/**
 * 声波
 */

public class SoundView extends View {

    private int soundDb;
    private int maxSoundDb;
    private Paint paint;
    private int width;
    private int height;
    private int barCount;

    private double barWidth;
    private double gapWidth;

    public SoundView(Context context) {
        this(context, null);
    }

    public SoundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        width = DensityUtils.dpToPx(getContext(), 200);
        height = DensityUtils.dpToPx(getContext(), 31);
        // The view fixes its own size, and drawing uses these dimensions rather than the measured
        // ones.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        barCount = 17;
        // Each slot is width/17, split 6:8 between bar and gap. At 340 px a slot is 20 px, a bar
        // about 8.57 px and a gap about 11.43 px.
        double barWidthRatio = width * 1.0 / barCount;
        double barWidthWeight = barWidthRatio / 14.0;
        barWidth = barWidthWeight * 6;
        gapWidth = barWidthWeight * 8;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 设置音量大小
     */
    public void setVolume(int soundDb, int maxSoundDb) { setSoundLevel(soundDb, maxSoundDb); }

    public void setSoundLevel(int soundDb, int maxSoundDb) {
        this.soundDb = soundDb;
        this.maxSoundDb = maxSoundDb;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Turns the level into an x position: 50 of 100 over 340 px gives 170. A maxSoundDb of 0
        // gives infinity for any positive level, lighting every gap, or NaN for a zero level,
        // lighting none.
        double soundPosition = soundDb * 1.0 / maxSoundDb * width;
        for (int i = 0; i < barCount; i++) {
            double startX = i * (barWidth + gapWidth);
            paint.setColor(Color.WHITE);
            canvas.drawRect((int)startX, 0, (int)(startX + barWidth), height, paint);
            startX = startX + barWidth;
            // A gap lights up once the level passes its left edge. At position 170, gaps 0 to 8
            // light up (gap 8 starts at 168.57), while gap 9 (starting at 188.57) stays grey.
            if(soundPosition > startX){
                paint.setColor(Color.parseColor("#1dc9df"));
            }else{
                paint.setColor(Color.parseColor("#6f6e6e"));
            }
            canvas.drawRect((int)startX, 0, (int)(startX+gapWidth), height, paint);
        }
    }
}
