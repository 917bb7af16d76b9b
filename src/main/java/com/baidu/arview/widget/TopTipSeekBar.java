/*
 * A seek bar that registers itself as its own change listener so it can show the progress as a
 * percentage in an optional tip TextView and keep that view above the thumb, while passing each
 * callback on to an outside listener. The overridden setOnSeekBarChangeListener stores the outside
 * listener instead of replacing the internal one. initView registers this object through the
 * superclass method so that override does not capture it. Without a tip view, the bar acts as a
 * plain seek bar that also reports analytics when a drag stops.
 */
package com.baidu.arview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TopTipSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    private TextView mTipView;

    public TopTipSeekBar(Context context) {
        this(context, null);
    }

    public TopTipSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTipSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The super call is required: the overridden setter would only store this object in the
        // forwarding field, leaving the base bar with no listener, so no callback would ever
        // arrive.
        super.setOnSeekBarChangeListener(this);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The tip's translation is the bar's own x plus the thumb's center inside the bar, minus
        // half the tip width, so the tip must share the bar's parent coordinates; e.g. bar x=40,
        // thumb center 100, tip width 60 gives 110.
        super.onDraw(canvas);
        // keep the tip view centered above the thumb
        if(mTipView != null)
            mTipView.setTranslationX(getX() + getThumb().getBounds().centerX() - mTipView.getMeasuredWidth()/2 );
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mTipView != null) {
            // Reads getProgress() rather than the progress argument and always appends "%"
            // whatever the max, so with max 200 at progress 150 the tip shows "150%".
            mTipView.setText(getProgress() + "%");
        }
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
        // Analytics tracking runs after the outside listener, even when no listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        // Passing null only stops forwarding; the internal listener stays installed.
        mOnSeekBarChangeListener = l;
    }

    public void setTipView(TextView tipView){
        // The new tip's text is set on the next progress change and its position on the next draw.
        mTipView = tipView;
    }

}
