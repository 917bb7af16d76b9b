/*
 * Shows a pen battery icon in an image view. Source bitmaps are decoded from resources. setBattery
 * copies the no-battery, low or full image into a mutable displayBitmap and, for levels 0 to 100,
 * draws the top of the empty outline over it, so a taller drawn part shows less charge. Detaching
 * recycles all bitmaps, and shownLevel lets onAttachedToWindow redraw the last level, for which
 * setBattery decodes the sources again.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelbelor.enteacher.aphone.R;

/**
 * 电池电量显示
 */

public class TsdBatteryView extends AppCompatImageView {

    private Bitmap emptyBitmap;
    private Bitmap fullBitmap;
    private Bitmap lowBitmap;
    private Bitmap noBatteryBitmap;
    private Bitmap displayBitmap;
    /**
     * Config of the empty outline, used for every copy made in setDisplayBitmap.
     */
    private Bitmap.Config bitmapConfig;
    /**
     * Last level passed to setBattery, after clamping.
     */
    private int shownLevel = -1;

    public TsdBatteryView(Context context) {
        this(context, null);
    }

    public TsdBatteryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TsdBatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    private void setDisplayBitmap(Bitmap bitmap){
        if(displayBitmap != null && !displayBitmap.isRecycled()){
            displayBitmap.recycle();
        }
        // A mutable copy, so setBattery can paint on it without altering the source that later
        // levels copy again.
        displayBitmap = bitmap.copy(bitmapConfig, true);
        setImageBitmap(displayBitmap);
        invalidate();
    }

    /**
     * Recycles any earlier bitmaps before decoding, then shows the no-battery icon through
     * setBattery(-1). The constructor relies on this for its first image.
     */
    private void loadBitmaps(){
        if(lowBitmap != null && !lowBitmap.isRecycled()){
            lowBitmap.recycle();
        }
        if(fullBitmap != null && !fullBitmap.isRecycled()){
            fullBitmap.recycle();
        }
        if(emptyBitmap != null && !emptyBitmap.isRecycled()){
            emptyBitmap.recycle();
        }
        if(noBatteryBitmap != null && !noBatteryBitmap.isRecycled()){
            noBatteryBitmap.recycle();
        }
        if(displayBitmap != null && !displayBitmap.isRecycled()){
            displayBitmap.recycle();
        }
        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tsd_pen_battery_empty);
        bitmapConfig = emptyBitmap.getConfig();
        fullBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tsd_pen_battery_full);
        lowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tsd_pen_battery_low);
        noBatteryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tsd_pen_0);
        setBattery(-1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a recycled display bitmap, as a detach leaves it, needs a redraw; setBattery then
        // decodes the recycled sources again.
        if(displayBitmap != null && displayBitmap.isRecycled()){
            setBattery(shownLevel);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(lowBitmap != null && !lowBitmap.isRecycled()){
            lowBitmap.recycle();
        }
        if(fullBitmap != null && !fullBitmap.isRecycled()){
            fullBitmap.recycle();
        }
        if(emptyBitmap != null && !emptyBitmap.isRecycled()){
            emptyBitmap.recycle();
        }
        if(noBatteryBitmap != null && !noBatteryBitmap.isRecycled()){
            noBatteryBitmap.recycle();
        }
        if(displayBitmap != null && !displayBitmap.isRecycled()){
            displayBitmap.recycle();
        }
    }

    /**
     * 设置电量
     */
    public void setBattery(int level){
        // Levels above 100 count as 100, and negative ones show the no-battery icon. Levels 0 to
        // 20 use the low image and the rest use the full one.
        if(level > 100){
            level = 100;
        }
        // Sources recycled by a detach are decoded again before use.
        if(noBatteryBitmap == null || noBatteryBitmap.isRecycled()
                || lowBitmap == null || lowBitmap.isRecycled()
                || fullBitmap == null || fullBitmap.isRecycled()){
            loadBitmaps();
        }
        shownLevel = level;
        if(level < 0){
            setDisplayBitmap(noBatteryBitmap);
            return;
        }
        if(level <= 20){
            setDisplayBitmap(lowBitmap);
        }else{
            setDisplayBitmap(fullBitmap);
        }

        if(emptyBitmap == null || emptyBitmap.isRecycled()){
            emptyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tsd_pen_battery_empty);
        }

        // The drawn part of the outline spans 17 to 38 of 54 units of the empty bitmap's height;
        // for a 108 px bitmap that is 34 to 76 rows.
        final double OUTLINE_MIN_HEIGHT_RATIO = 17;
        final double OUTLINE_MAX_HEIGHT_RATIO = 38;
        final double OUTLINE_HEIGHT_REAL = 54;
        double displayRatio = OUTLINE_HEIGHT_REAL / emptyBitmap.getHeight();
        double adjustMinHeight = OUTLINE_MIN_HEIGHT_RATIO/displayRatio;
        double adjustMaxHeight = OUTLINE_MAX_HEIGHT_RATIO/displayRatio;

        int batteryLevel = 100-level;

        // The height grows with missing charge: at level 60, 40 × 0.42 + 34 = 50.8, cut to 50
        // rows. Level 100 draws 34 rows and level 0 draws 76.
        int cropEndPosition = (int)((double)batteryLevel * ((adjustMaxHeight-adjustMinHeight)/100) + adjustMinHeight);

        // Keeps the crop within the bitmap's height.
        if(cropEndPosition > emptyBitmap.getHeight()){
            cropEndPosition = emptyBitmap.getHeight();
        }

        Bitmap toDrawBmp = Bitmap.createBitmap(emptyBitmap, 0, 0, emptyBitmap.getWidth(), cropEndPosition);


        if(displayBitmap == null || displayBitmap.isRecycled()){
            loadBitmaps();
            setBattery(batteryLevel);
        }
        Canvas canvas = new Canvas(displayBitmap);
        canvas.drawBitmap(toDrawBmp, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
        // The cropped bitmap is needed only for this draw.
        toDrawBmp.recycle();
        invalidate();
    }
}
