/*
 * Builds the board's child views from its shapes and records two sizes from its parameters: the
 * total length and the pixel width of the scaled part. The scale shape becomes a plain image whose
 * laid-out width sets that scaled width. Every other shape is added through addShapeByType.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.entity.Presentation;

/**
 * @类描述 物理带刻度的木板
 */

public class PhScaledWoodenBoard extends PhViewGroup {

    private int length;//载物板总长
    private int scaledWoodenBoardDistance;//刻度部分的宽度
    private PhTrolleyDistanceView phTrolleyDistanceView;

    public PhScaledWoodenBoard(Context context) {
        super(context);
    }

    public int getLength() {
        return length;
    }

    public int getScaledWoodenBoardDistance() {
        return scaledWoodenBoardDistance;
    }

    @Override
    protected void handleOtherFunction() {
        // The stored value is ten times the "length" parameter, as centimetres to millimetres.
        length = getIntParam("length") * 10;//厘米转毫米
        for (Presentation.Slide.Shape shape : allShapes) {
            if (!TextUtils.isEmpty(shape.func)) {
                if (PhConstants.FUNC_SCALEDWOODENBOARD.equals(shape.func)) {
                    PPTImageView imageView = new PPTImageView(mContext);
                    initShapeBaseInfo(imageView, shape);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    float lengthPercent = getFloatParam("lengthPercent");
                    // A 0 from getFloatParam falls back to this fraction.
                    if (lengthPercent == 0) {
                        lengthPercent = 0.959375f;
                    }
                    // Width of the scaled part in pixels; for lp.width 640 and the default
                    // fraction, 640 × 0.959375 = 614.
                    scaledWoodenBoardDistance = (int) (lp.width * (lengthPercent));
                    addView(imageView);
                } else {
                    addShapeByType(shape);
                }
            } else {
                addShapeByType(shape);
            }
        }
        showAllShapes();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the child views.
        return false;
    }
}
