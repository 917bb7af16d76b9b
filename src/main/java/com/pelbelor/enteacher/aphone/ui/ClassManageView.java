/*
 * A text view that paints a filled grey segment of an oval behind its text, with the oval fitted
 * to the view's full bounds.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带背景圆弧的文字控件
 */
public class ClassManageView extends AppCompatTextView {

    private Paint mPaint;
    private RectF mRect;

    private final int pointC = Color.parseColor("#c2c5cd");//按钮背景颜色

    public ClassManageView(Context context) {
        super(context);
        mPaint = new Paint();
        mRect = new RectF();
    }


    public ClassManageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int measuredWidth = getWidth();//测量布局View的控件宽度

        int measuredHeight = getHeight();//测量布局View的控件高度

        mPaint.setStyle(Paint.Style.FILL);//style可以填充

        mPaint.setColor(pointC);//按钮背景颜色

        mPaint.setAntiAlias(true); // 设置去掉锯齿点

        mRect.left = 0; //设置圆弧的做边位置

        mRect.top = 0; //设置圆弧的顶边位置

        mRect.right = measuredWidth;// 设置圆弧的右边位置

        mRect.bottom = measuredHeight;// 设置圆弧的底部位置


        // Sweeps 120 degrees clockwise from 30, from the lower right to the lower left of the
        // oval; with useCenter false the arc is closed by its chord, so a segment along the bottom
        // is filled.
        canvas.drawArc(mRect, 30, 120, false, mPaint);

        // Called after the arc so the text is drawn on top of it.
        super.onDraw(canvas);
    }
}
