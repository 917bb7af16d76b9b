/*
 * Turns an axis position into a score-band label. The float value is cut to an int index into
 * labels, so 1.7 gives index 1 and "80~89".
 */
package com.pelbelor.enteacher.aphone.utils;

import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * 映射到坐标值的标签
 */
public class ScoreAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

    private String[] labels = new String[]{"90~100", "80~89", "60~79", "<60"};
    private BarLineChartBase<?> chart;

    public ScoreAxisFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
        int label = (int) value;
        if (label >= labels.length) {
            // Indexes past the end of labels give an empty label, so extra axis positions stay
            // blank.
            return "";
        } else {
            return labels[label];
        }
    }

    /**
     * Replaces the default bands; axis positions then index into the new array.
     */
    public void setLabels(String[] labels) {
        this.labels = labels;
    }
}
