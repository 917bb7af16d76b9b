package com.pelbelor.enteacher.aphone.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a class's score bar chart: setupChart names the bars, then showScoreData (five bands:
 * excellent, good, pass, fail, not finished) or showFinishedData (finished, not finished) puts
 * one bar per count, in label order.
 */
public class BarChartHelper {
    private static final int[] SCORE_COLORS = new int[]{
            Color.parseColor("#4CD28A"), Color.parseColor("#4AA8FF"), Color.parseColor("#FFB33F"),
            Color.parseColor("#FF6B6B"), Color.parseColor("#C8C8C8")};
    private static final int[] FINISHED_COLORS = new int[]{
            Color.parseColor("#4CD28A"), Color.parseColor("#C8C8C8")};

    private final BarChart chart;
    private final Context context;

    public BarChartHelper(BarChart chart, Context context) {
        this.chart = chart;
        this.context = context;
    }

    /**
     * The label at index i names the bar of count i passed next.
     */
    public void setupChart(String[] labels) {
        ScoreAxisFormatter formatter = new ScoreAxisFormatter(chart);
        formatter.setLabels(labels);
        chart.getXAxis().setValueFormatter(formatter);
        chart.getXAxis().setLabelCount(labels.length);
    }

    public void showScoreData(int[] counts) {
        showData(counts, SCORE_COLORS);
    }

    public void showFinishedData(int[] counts) {
        showData(counts, FINISHED_COLORS);
    }

    private void showData(int[] counts, int[] colors) {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            entries.add(new BarEntry(i, counts[i]));
        }
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(colors);
        chart.setData(new BarData(dataSet));
        chart.invalidate();
    }
}
