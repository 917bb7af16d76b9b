package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): the base of the charts with
 * axes; {@code T} is the type of the chart's data. It holds the data and the x axis; drawing is
 * done by the subclass.
 */
public abstract class BarLineChartBase<T> extends View {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }
}
