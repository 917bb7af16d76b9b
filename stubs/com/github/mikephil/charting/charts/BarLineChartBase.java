package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): the base of the charts with
 * axes; {@code T} is the type of the chart's data. The app uses it only as a type.
 */
public abstract class BarLineChartBase<T> extends View {

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
