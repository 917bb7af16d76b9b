/*
 * Draws one light grey vertical dashed line down the centre of the view, with 8 px dashes and 8 px
 * gaps.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class PPTFeedbackDashView extends View {

    private Paint paint;
    private Path path;

    public PPTFeedbackDashView(Context context) {
        super(context);
        initViewData(context);
    }

    public PPTFeedbackDashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViewData(context);
    }

    public PPTFeedbackDashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewData(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTFeedbackDashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViewData(context);
    }

    private void initViewData(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#DFDFDF"));
        // The intervals alternate on and off lengths; phase 0 starts with a dash at the top.
        paint.setPathEffect(new DashPathEffect(new float[]{8, 8},0)); // 设置虚线效果
        paint.setStyle(Paint.Style.STROKE);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stroke width equals the view width and the path runs through the horizontal centre,
        // so each dash spans the full width: a view 4 px wide gets dashes 4 px wide and 8 px tall.
        paint.setStrokeWidth(getWidth());
        path.reset();
        path.moveTo(getMeasuredWidth() / 2.0f, 0);
        path.lineTo(getMeasuredWidth() / 2.0f, getMeasuredHeight());
        canvas.drawPath(path, paint);
    }
}
