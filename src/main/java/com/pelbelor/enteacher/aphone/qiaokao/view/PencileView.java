/*
 * Shows a pencil image over a parent view and moves it to points given in the coordinates of a
 * canvas whose size is passed to the constructor. The first showPencil or moveTo computes a
 * fit-inside scale and centering offsets from the parent's size. moveTo converts each point with
 * them and writes the view bounds directly, and onLayout writes the same bounds again so a layout
 * pass does not move the pencil elsewhere.
 */
package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelbelor.enteacher.aphone.R;

/**
 * 用于显示镭笔的View
 *
 */
public class PencileView extends AppCompatImageView {
        private final int pencilWidth = 53;
        private final int pencilHeight = 54;

        /**
         * Starting at -1000 keeps the pencil off screen until the first moveTo.
         */
        private double posX = -1000;
        private double posY = -1000;

        private final int marginX = 0;//镭笔相对于笔尖的x偏移
        private final int marginY = 0;//镭笔相对于笔尖的y偏移
        /**
         * 笔尖相对于图片的偏移
         *
         *      ---------
         *     |   .     |
         *     |         |
         *      _________
         *          |
         *          |
         *          ↓
         */
        private final int tipOffsetX = (-6) ; //笔尖相对于镭笔图片的x偏移
        private final int tipOffsetY = (-6) ; //笔尖相对于镭笔图片的y偏移


        private double[] transform;
        private double canvasWidth;//画布宽度
        private double canvasHeight;//画布高度
    public PencileView(Context context, double canvasOriginalWidth, double canvasOriginalHight) {
        super(context);
        canvasWidth = canvasOriginalWidth;
        canvasHeight = canvasOriginalHight;
        // Pixel size matching pencilWidth and pencilHeight, which set the bounds later.
        setLayoutParams(new ViewGroup.LayoutParams(53, 54));
        setImageResource(R.mipmap.qk_img_pencil);
        setVisibility(View.GONE);
    }
    /**
     * Needs the view attached to a parent View. Example: parent 1000x600 and canvas 2000x1000 give
     * ratios 0.5 and 0.6, scale 0.5, x offset 0 and y offset 50.
     */
    private void updateTransform() {
        transform = new double[3];
        transform[0] = transform[1] = 0D;
        transform[2] = 1D;

        View mParent = (View) this.getParent();
        double sdWidth = mParent.getWidth();
        double sdHeight = mParent.getHeight();

        double pptWidth = canvasWidth;
        double pptHeight = canvasHeight;
        double mRatioW = sdWidth * 1 / pptWidth;
        double mRatioH = sdHeight * 1 / pptHeight;
        transform[2] = mRatioW > mRatioH ? mRatioH : mRatioW;
        transform[0] = (sdWidth - pptWidth * transform[2]) / 2;
        transform[1] = (sdHeight - pptHeight * transform[2]) / 2;
    }
    public void showPencil(boolean isEraser) {
        // A zero scale, as when the parent had no size yet, makes the next call compute the
        // transform again.
        if (transform == null || transform[2] == 0) {
            this.updateTransform();
        }
        this.setVisibility(View.VISIBLE);
    }

    public void moveTo(double x, double y) {
        if (transform == null || transform[2] == 0) {
            this.updateTransform();
        }
        // Example with the transform above: point 400, 200 scales to 200, 100, and the offsets
        // place it at 200, 150.
        x *= transform[2];
        y *= transform[2];
         posX = x + marginX + transform[0];
         posY = y + marginY + transform[1];
        setLeft((int) posX);
        setTop((int) posY);
        setRight((int) posX + pencilWidth);
        setBottom((int) posY + pencilHeight);
    }

    public void hidePencil() {
        this.setVisibility(View.GONE);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the bounds from moveTo, since the layout pass has just set them from the
        // parent's layout.
        setLeft((int) posX);
        setTop((int) posY);
        setRight((int) posX + pencilWidth);
        setBottom((int) posY + pencilHeight);

    }
}
