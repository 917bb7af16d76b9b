/*
 * Draws the selected-sticker background with its centre erased, leaving a rounded frame. The
 * drawable is turned into a bitmap, and on each draw a rounded rectangle inset 3dp on each side
 * with 6dp corners is cleared from it. The bitmap is then drawn at the origin. Sizes start at a
 * 58dp default and are recomputed once from the screen width, just before the first draw.
 */
package com.baidu.arview.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.arview.R;
import com.baidu.arview.utils.UIUtils;

public class MaskStrokeView extends View {

    private Bitmap mEraserBitmap;
    private Canvas mEraserCanvas;
    /**
     * Uses PorterDuff CLEAR, so whatever it paints becomes fully transparent and its colour has no
     * visible effect.
     */
    private Paint mEraser;

    public MaskStrokeView(Context context) {
        this(context, null);
    }

    private float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dpValue * scale);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's bitmap is used as is, with no new bitmap made; any other drawable is
        // rendered into a new ARGB_8888 bitmap of the current default size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap((int)getDefaultWidth(), (int) getDefaultHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, (int)getDefaultWidth(), (int) getDefaultHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    private float getDefaultHeight() {
        // Zero or negative means the pre-draw pass has not set the size yet, so the 58dp fallback
        // applies; at density 3 that is 174px.
        return itemHeight <= 0 ? dip2px(getContext(), 58) : itemHeight;
    }

    private float getDefaultWidth() {
        return itemWidth <= 0 ? dip2px(getContext(), 58) : itemWidth;
    }

    private int itemWidth;
    private int itemHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: with a 154px item at density 3, the cleared rectangle spans 9px to 145px on
        // both axes with 18px corner radii.
        RectF rectf =
                new RectF(dip2px(getContext(), 3), dip2px(getContext(), 3),
                        getDefaultWidth() - dip2px(getContext(), 3),
                        getDefaultHeight() - dip2px(getContext(), 3));

        mEraserCanvas.drawRoundRect(rectf, dip2px(getContext(), 6),
                dip2px(getContext(), 6), mEraser);
        canvas.drawBitmap(mEraserBitmap, 0, 0, null);
    }

    public MaskStrokeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskStrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            mEraserBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.ugc_capture_sticker_selected_bg));
            mEraserCanvas = new Canvas(mEraserBitmap);

            mEraser = new Paint();
            mEraser.setColor(Color.WHITE);
            mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);

            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so that the size is computed only once.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    // Example: a 1080px-wide screen at density 3 gives (1080 - 306) / 5 = 154px
                    // for both sides.
                    itemWidth = (UIUtils.getScreenWidth(getContext()) - UIUtils.dip2px(getContext(), 102f)) / 5;
                    itemHeight = (UIUtils.getScreenWidth(getContext()) - UIUtils.dip2px(getContext(), 102f)) / 5;

                    // Rebuilt so that non-bitmap drawables are rendered at the new size instead of
                    // the 58dp default.
                    mEraserBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.ugc_capture_sticker_selected_bg));
                    mEraserCanvas = new Canvas(mEraserBitmap);

                    invalidate();
                    // Returning false cancels the current draw pass; the invalidate above
                    // schedules another pass that uses the new size.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
