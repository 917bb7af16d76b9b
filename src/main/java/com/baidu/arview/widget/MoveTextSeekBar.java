/*
 * Draws the current progress as "N%" text on a SeekBar, positioned to follow the thumb. Text
 * colour and size come from the MoveTextSeekBar styleable attributes. Each onDraw recomputes the
 * text and its width, and every touch invalidates the view so the label redraws as the thumb
 * moves. setIsNeedText turns the label off.
 */
package com.baidu.arview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.baidu.arview.R;
import com.baidu.arview.custom.ResourceReader;

public class MoveTextSeekBar extends SeekBar {

    private final static int ORIENTATION_BOTTOM = 2;
    private final static int ORIENTATION_TOP = 1;

    /**
     * When false, onDraw draws only the stock seek bar.
     */
    private boolean mIsNeedText;
    private Context mContext;

    /**
     * 进度条显示文字
     */
    private Paint mPaint;
    private float mTextSize;
    private int mTextColor;
    private float mTextWidth;
    private float mTextBaseLineY;
    private String mText;

    public MoveTextSeekBar(Context context) {
        this(context, null);
    }

    public MoveTextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context, attrs);
    }

    /**
     * 关于文字的一些属性的获取
     */
    private void getTextLocation() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Rebuilt on each draw, so the label always matches the current progress.
        String progress = getProgress() + "%";
        mText = progress;
        //文字的宽度
        mTextWidth = mPaint.measureText(mText);
        //文字基线在Y方向的坐标
        mTextBaseLineY = fm.descent + (fm.descent - fm.ascent) / 2;
    }

    private void initView(Context context, AttributeSet attrs) {
        // 得到属性集合
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoveTextSeekBar);
        mTextColor = ta.getColor(R.styleable.MoveTextSeekBar_text_Color, Color.WHITE);
        // The fallback 15 is in pixels, since getDimension returns pixels.
        this.mTextSize = ta.getDimension(R.styleable.MoveTextSeekBar_text_Size, 15);
        // Recycled once both attributes are read, as TypedArray requires.
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mIsNeedText = true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsNeedText) {
            return;
        }
        getTextLocation();
        // This is integer arithmetic before the float conversion: width 300, progress 33 and max
        // 100 give 9900 / 100 = 99; max must be non-zero.
        float thumbNow = getProgressDrawable().getBounds().width() * getProgress() / getMax();
        //确定要要显示的字符在那个位置
        float minusOffset = ResourceReader.getDimension(R.dimen.ds40);
        float addOffset = 0;

        // Shifts the text left by an offset chosen by range: ds10 below 10%, ds66 above 98% and
        // ds30 otherwise; half the text width is added in every branch.
        if (getProgress() < 10) {
            addOffset = ResourceReader.getDimension(R.dimen.ds10);
            thumbNow += mTextWidth / 2;
        } else if (getProgress() > 98) {
            addOffset = ResourceReader.getDimension(R.dimen.ds66);
            thumbNow += mTextWidth / 2;
        } else {
            addOffset = ResourceReader.getDimension(R.dimen.ds30);
            thumbNow += mTextWidth / 2;
        }
        thumbNow -= addOffset;
        // The vertical position is the ds40 offset plus the baseline from getTextLocation.
        minusOffset += mTextBaseLineY;
        canvas.drawText(mText, thumbNow, minusOffset, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Invalidated on every touch so the label tracks the thumb while dragging.
        this.invalidate();
        return super.onTouchEvent(event);
    }

    public void setIsNeedText(boolean isNeedText) {
        this.mIsNeedText = isNeedText;
    }
}
