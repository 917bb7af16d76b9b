package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): an axis of a chart, handed
 * to an {@link com.github.mikephil.charting.formatter.IAxisValueFormatter}. No member of it is
 * used by the app.
 */
public abstract class AxisBase {
}
