package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): a bar chart view. The app's
 * layouts and view bindings use it; its data members come with the app's BarChartHelper, which
 * is still missing from the tree.
 */
public class BarChart extends BarLineChartBase<Object> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
