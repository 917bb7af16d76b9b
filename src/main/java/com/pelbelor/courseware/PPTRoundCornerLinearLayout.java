/*
 * Clips its children to a rounded rectangle the size of the layout, with every corner rounded by
 * 10 dp. The clip path is rebuilt on every draw from the current measured size, so it follows any
 * change in size.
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

public class PPTRoundCornerLinearLayout extends LinearLayout {

    private float radius=20;
    private RectF rectF;
    private Path path;

    public PPTRoundCornerLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public PPTRoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTRoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTRoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        rectF=new RectF();
        path=new Path();
        // Converts 10 dp to pixels, overwriting the initial value of 20. The corner size therefore
        // scales with screen density.
        radius= PPTUtils.dipToPx(getContext(),10);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rectF.left=0;
        rectF.top=0;
        rectF.right=getMeasuredWidth();
        rectF.bottom=getMeasuredHeight();
        // The path is reset before adding the new rectangle. Without this, each draw would stack
        // another shape onto the old ones.
        path.reset();
        path.addRoundRect(rectF,radius,radius, Path.Direction.CCW);
        // The clip must come before super.dispatchDraw. Children are drawn only after it, so
        // anything outside the rounded corners is cut away.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
