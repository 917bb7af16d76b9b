/*
 * Draws a cached bitmap at a movable point so a selected item can follow the finger while it is
 * dragged. The point is the bitmap's top-left corner in this view's coordinates. setDragPoint
 * fixes a start origin, updateDragPoint places the bitmap at that origin plus a total offset, and
 * resetDragPoint adds a step delta to wherever the bitmap is now. Nothing is drawn until a call
 * with isDraw true, or setCacheBitmapImmediately, sets isInvalidate, and nothing in this class
 * clears it again.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

// class used for drag the currently selected target before drop with
public class DragChildView extends View {
    private Paint mPaint;
    private Bitmap mCacheBitmap;
    private float mWidth;
    private float mHeight;
    /**
     * Origin recorded by setDragPoint; updateDragPoint offsets from it, while resetDragPoint
     * leaves it untouched.
     */
    public float initX;
    public float initY;
    private PointF dragPointF;
    /**
     * Gate for onDraw, so a bitmap handed over with setCacheBitmap stays hidden until a position
     * is applied with isDraw true.
     */
    private boolean isInvalidate;

    public DragChildView(Context context) {
        super(context);
        init();
    }

    public DragChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DragChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//去锯齿
        mPaint.setDither(true);//防抖动
        mPaint.setColor(Color.RED);
        dragPointF = new PointF();
    }

    public PointF getDragPointF() {
        return dragPointF;
    }

    public float getmHeight() {
        return mHeight;
    }

    public float getmWidth() {
        return mWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing errors are printed instead of escaping the draw pass.
        try {
            if (mCacheBitmap != null && isInvalidate) {
                canvas.drawBitmap(mCacheBitmap, dragPointF.x, dragPointF.y, mPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetDragPoint(float transX, float transY, boolean isDraw) {
        // Example: a point at (125, 40) with transX 10 and transY -5 becomes (135, 35). initX and
        // initY keep their values, so a later updateDragPoint still measures from the original
        // origin.
        dragPointF.set(dragPointF.x + transX, dragPointF.y + transY);
        if (isDraw) {
            isInvalidate = true;
            invalidate();
        }
    }

    public void setCacheBitmap(Bitmap bitmap) {
        mCacheBitmap = bitmap;
        mWidth = mCacheBitmap.getWidth();
        mHeight = mCacheBitmap.getHeight();
    }

    public void setCacheBitmapImmediately(Bitmap bitmap) {
        mCacheBitmap = bitmap;
        mWidth = mCacheBitmap.getWidth();
        mHeight = mCacheBitmap.getHeight();

        isInvalidate = true;
        invalidate();
    }

    public void setDragPoint(float x, float y, boolean isDraw) {
        this.initX = x;
        this.initY = y;
        dragPointF.set(x, y);
        if (isDraw) {
            isInvalidate = true;
            invalidate();
        }
    }

    public void updateDragPoint(float x, float y, boolean isDraw) {
        // Example: initX 100 and x 25 put the bitmap's left edge at 125, whatever resetDragPoint
        // moved it to before.
        dragPointF.set(initX + x, initY + y);
        if (isDraw) {
            isInvalidate = true;
            invalidate();
        }
    }
}
