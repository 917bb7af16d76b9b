/*
 * Clips its children to the layout's bounds, with rounded top corners and square bottom corners.
 * The radius is 20 dp, and the shape is rebuilt on every draw from the current measured size, so
 * it follows any change in size.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.util.PPTUtils;

public class PPTRoundTopCornerLinearLayout extends LinearLayout {

    private float radius=20;
    private RectF rectF;
    private Path path;

    public PPTRoundTopCornerLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public PPTRoundTopCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTRoundTopCornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTRoundTopCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        rectF=new RectF();
        path=new Path();
        // Converts 20 dp to pixels for the current screen density. This replaces the initial value
        // of 20.
        radius= PPTUtils.dipToPx(getContext(),20);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rectF.left=0;
        rectF.top=0;
        rectF.right=getMeasuredWidth();
        rectF.bottom=getMeasuredHeight();
        path.reset();
        // round only the top-left and top-right corners
        path.addRoundRect(rectF,new float[]{radius,radius,radius,radius,0,0,0,0}, Path.Direction.CCW);
        // The clip is applied before children are drawn, so they cannot paint past the rounded top
        // edge.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
