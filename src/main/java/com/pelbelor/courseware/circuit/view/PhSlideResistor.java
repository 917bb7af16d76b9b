/*
 * Drives a sliding-resistor widget: it finds its slider and resistance child shapes, places the
 * slider from the stored slide progress once both child views are attached, and turns horizontal
 * drags into a new progress. That progress splits the total resistance between two inner shapes.
 * moveSlider writes slideProgress and the inner resistances into the shared shape data and asks
 * electrical4Slide to recalculate when any part is in use. setStatus receives one voltage per end
 * and, once both have arrived, repaints the resistance image by fading one side of the slider
 * position. The resistance bitmap is swapped for a mutable copy on first use, and its original
 * pixels are cached so each repaint and the detach-time restore start from them.
 */
package com.pelbelor.courseware.circuit.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.circuit.entity.LocalElectricalExp;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class PhSlideResistor extends BaseElectricalGroup {
    /**
     * Child shapes chosen by func in the constructor; either stays null if no child has that func,
     * which disables the matching branch in addView.
     */
    private Presentation.Slide.Shape slideShape;
    private Presentation.Slide.Shape resistanceShape;
    private View sliderView;
    private View resistanceView;
    /**
     * Counts slider and resistance attachments; a positive even count with both views set triggers
     * slider placement and resets the count.
     */
    private int times;
    /**
     * Slider leftMargin bounds in layout pixels; -1 marks them as not yet computed, and they are
     * derived in addView's posted task only while missing or inverted.
     */
    private double sliderMinLeft = -1;
    private double sliderMaxLeft = -1;

    private float lastX;
    /**
     * Read once at construction; shape coordinates are multiplied by it to get layout pixels.
     */
    private final float slideRatio;

    private Bitmap resistanceBbitmap;
    /**
     * Unmodified pixels of the resistance image and a working buffer of the same size;
     * modifyBitmap writes faded copies of the former into the latter.
     */
    private int[] originalPixles;
    private int[] pixles;

    public PhSlideResistor(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> from, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, from, coursewareSlideView);
        slideRatio = coursewareSlideView.getScaleRatio();
        // If several children share a func, the last one wins.
        for (Presentation.Slide.Shape shapeX : shape.shapeList) {
            if ("slide".equals(shapeX.func)) {
                slideShape = shapeX;
            } else if ("resistance".equals(shapeX.func)) {
                resistanceShape = shapeX;
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Children are matched to shapes by both the name and the id carried in their
        // WaitBlockEntity tag.
        WaitBlockEntity tag = (WaitBlockEntity) child.getTag();
        if (slideShape != null
                && tag != null
                && slideShape.name.equals(tag.TargetName)
                && String.valueOf(slideShape.id).equals(tag.TargetId)
                ) {
            sliderView = child;
            times++;
        } else if (resistanceShape != null
                && tag != null
                && resistanceShape.name.equals(tag.TargetName)
                && String.valueOf(resistanceShape.id).equals(tag.TargetId)
                ) {
            resistanceView = child;
            times++;
            // The resistance view starts invisible; setStatus shows it once a non-zero voltage
            // pair arrives.
            child.setAlpha(0f);
        }

        // Once both the slider and the resistance view are attached, place the slider
        if (times > 0 && times % 2 == 0) {
            if (resistanceView != null && sliderView != null) {
                times = 0;
                // Posting defers placement until the view's message queue runs, after the current
                // attach pass.
                resistanceView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example with slideRatio 1: resistance X 50, Width 200 and ScaleRatio
                        // 0.8, with slider Width 20, give rw 200, realWidth 160, min 50 + 20 - 10
                        // = 60 and max 220, so the slider's centre travels over the central 80% of
                        // the resistance.
                        if (sliderMinLeft<0||sliderMaxLeft<0||sliderMinLeft>=sliderMaxLeft){
                            double rw = resistanceShape.shapeStyle.Width * slideRatio;
                            double rl = resistanceShape.shapeStyle.X * slideRatio;
                            double realWidth = resistanceShape.shapeStyle.ScaleRatio * rw;
                            double sw = slideShape.shapeStyle.Width * slideRatio;
                            sliderMinLeft = rl + (rw - realWidth) / 2 - (sw / 2);
                            sliderMaxLeft = sliderMinLeft + realWidth;
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sliderView.getLayoutParams();
                        double slideProgress = shape.extensionStyle.electricalExp.slideProgress;
                        // Progress is a percentage: with bounds 60 and 220, progress 50 gives
                        // leftMargin 60 + 1.6 * 50 = 140.
                        layoutParams.leftMargin = (int) (sliderMinLeft + (sliderMaxLeft - sliderMinLeft) / 100.0 * slideProgress);
                        sliderView.requestLayout();
                    }
                });
            }
        }
    }

    public void moveSlider(View sliderView, MotionEvent event) {
        View resistance = this.electrical4Slide.getViewByShape(resistanceShape);
        // Raw screen X is divided by the slide view's scaleX so drag offsets are in the same
        // unscaled units as leftMargin.
        float rawX = event.getRawX() / this.coursewareSlideView.getScaleX();
        if (resistance == null || rawX <= 0) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down only records the anchor; lastX then advances on each applied move, so
                // offsets are incremental.
                lastX = rawX;
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sliderView.getLayoutParams();
                int offsetX = (int) (rawX - lastX);
                int calcVal = lp.leftMargin + offsetX;
                // The slider may overshoot the right end slightly (1%)
                if (offsetX < 0 && lp.leftMargin > sliderMinLeft) {
                    if (calcVal < sliderMinLeft) {
                        calcVal = (int) sliderMinLeft;
                    }
                } else if (offsetX <= 0 || !(lp.leftMargin < 1.01f * sliderMaxLeft)) {
                    return;
                } else if (calcVal > 1.01f * sliderMaxLeft) {
                    calcVal = (int) (1.01f * sliderMaxLeft);
                }
                lp.leftMargin = calcVal;
                sliderView.requestLayout();
                lastX = rawX;
                // The clamp to 0..1 means a slider in the 1% overshoot still reports progress 100.
                double v = (lp.leftMargin - sliderMinLeft) * 1.0 / (sliderMaxLeft - sliderMinLeft);
                if (v < 0) {
                    v = 0;
                } else if (v > 1) {
                    v = 1;
                }
                shape.extensionStyle.electricalExp.slideProgress = v * 100.0;
                // Total resistance is split at the slider: total 50 and v 0.3 give 15 for the
                // first inner shape and 35 for the second.
                shape.innerShapeList.get(0).extensionStyle.electricalExp.resistance = shape.extensionStyle.electricalExp.resistance * v;
                shape.innerShapeList.get(1).extensionStyle.electricalExp.resistance = shape.extensionStyle.electricalExp.resistance - shape.innerShapeList.get(0).extensionStyle.electricalExp.resistance;
                // Recalculation runs only when the whole resistor or either half is in use in the
                // circuit.
                if (shape.extensionStyle.electricalExp.inUse
                        || shape.innerShapeList.get(0).extensionStyle.electricalExp.inUse
                        || shape.innerShapeList.get(1).extensionStyle.electricalExp.inUse
                        ) {

                    electrical4Slide.calculateElectrical(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
    }

    /**
     * Makes the displayed resistance image editable by swapping in a mutable ARGB_8888 copy, then
     * fills both pixel arrays once from the image.
     */
    private void initResistor() {
        if (this.resistanceView instanceof PPTImageView) {
            ImageView innerView = ((PPTImageView) resistanceView).ivContent;
            if (innerView != null) {
                Drawable drawable = innerView.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null&&!bitmap.isRecycled()) {
                        resistanceBbitmap=bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // The copy must become the displayed drawable, because setStatus edits
                        // whichever bitmap it reads back from the ImageView.
                        innerView.setImageDrawable(new BitmapDrawable(getResources(), resistanceBbitmap));
                    }
                    if (pixles==null||originalPixles==null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int count = width * height;
                        pixles = new int[count];
                        originalPixles = new int[count];
                        // Pixels are read from the bitmap fetched before the swap; the copy starts
                        // with the same content.
                        bitmap.getPixels(pixles, 0, width, 0, 0, width, height);
                        System.arraycopy(pixles, 0, originalPixles, 0, originalPixles.length);
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Writes the cached original pixels back so the copy no longer shows a faded state.
        if(resistanceBbitmap!=null&&!resistanceBbitmap.isRecycled()){
            if(originalPixles!=null){
                resistanceBbitmap.setPixels(originalPixles,0,resistanceBbitmap.getWidth(),0,0,resistanceBbitmap.getWidth(),resistanceBbitmap.getHeight());
            }
        }
    }

    /**
     * Latest voltage at each end; Double.MAX_VALUE means that end has not reported since the last
     * repaint.
     */
    private double leftValue = Double.MAX_VALUE;
    private double rightValue = Double.MAX_VALUE;

    /**
     * Called once per end, with isEnd1 choosing which value is stored; the image changes only when
     * the second value of a pair arrives, after which both are cleared.
     */
    public void setStatus(double voltageValue, boolean isEnd1) {
        if (resistanceView==null) return;
        if (pixles==null||originalPixles==null) {
            // Pixel arrays are built lazily on the first status update rather than in addView.
            initResistor();
        }
        if (isEnd1) {
            leftValue = voltageValue;
        } else {
            rightValue = voltageValue;
        }
        // Update only once both ends have reported a value
        if (leftValue!=Double.MAX_VALUE&& rightValue !=Double.MAX_VALUE){
            // Both ends at effectively zero voltage hide the image entirely.
            if (Math.abs(leftValue)<0.00001&&
                    Math.abs(rightValue)<0.00001){
                resistanceView.setAlpha(0);
            }else if (resistanceView instanceof PPTImageView){
                ImageView innerView = ((PPTImageView) resistanceView).ivContent;
                if (innerView != null) {
                    Drawable drawable = innerView.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null&&!bitmap.isRecycled()) {
                            int width = bitmap.getWidth();
                            // Fade boundary in bitmap columns from the slide progress: width 300
                            // and progress 40 give column 120.
                            int sliderX=(int)(width * shape.extensionStyle.electricalExp.slideProgress / 100);
                            double left=Math.abs(leftValue);
                            double right=Math.abs(rightValue);
                            // Equal magnitudes show the whole image; otherwise the side whose end
                            // has the larger magnitude stays opaque, and the other side is half
                            // faded, or fully transparent when its end is near zero.
                            if (Math.abs(left-right)<5e-10){
                                modifyBitmap(bitmap,sliderX,1,1);
                                resistanceView.setAlpha(1);
                            }else if(left>right){
                                modifyBitmap(bitmap,sliderX,1,right>5e-10?0.5f:0);
                                resistanceView.setAlpha(1);
                            }else if (left<right){
                                modifyBitmap(bitmap,sliderX,left>5e-10?0.5f:0,1);
                                resistanceView.setAlpha(1);
                            }
                        }
                    }
                }
            }
            leftValue =Double.MAX_VALUE;
            rightValue =Double.MAX_VALUE;
        }
    }

    // Applies leftAlpha to pixels left of x and rightAlpha to the rest, based on the original pixels
    private void modifyBitmap(Bitmap bitmap,int x,float leftAlpha,float rightAlpha){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.setHasAlpha(true);
        if (pixles==null||originalPixles==null){
            return;
        }
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int temppx = i * width + j;
                int curColor = originalPixles[temppx];
                // Pixels whose value is 0 are skipped and keep whatever the working buffer already
                // holds.
                if (curColor == 0) {
                    continue;
                }
                float alpha;
                if (j % width < x) {
                    alpha = leftAlpha;
                    // Only the alpha channel is scaled: an original alpha of 255 with factor 0.5
                    // becomes 127, and the colour channels are kept.
                    pixles[temppx] = Color.argb((int) ((Color.alpha(curColor)) * alpha), Color.red(curColor), Color.green(curColor), Color.blue(curColor));
                }else {
                    alpha=rightAlpha;
                    pixles[temppx] = Color.argb((int) ((Color.alpha(curColor)) * alpha), Color.red(curColor), Color.green(curColor), Color.blue(curColor));
                }
            }
        }
        // setPixels needs a mutable bitmap, which initResistor supplies by swapping in its copy.
        bitmap.setPixels(pixles, 0, width, 0, 0, width, height);
    }
}
