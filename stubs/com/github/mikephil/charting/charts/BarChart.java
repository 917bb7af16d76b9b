/*
 * Draws only the first data set, each bar half its slot wide and its value cut to a whole number,
 * with none of the grid, axis lines, legend, highlighting or animation that MPAndroidChart's
 * BarChart draws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart): a bar chart view. It draws
 * each entry of its data as a bar scaled to the largest value, the value above it and the x
 * axis formatter's label under it.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSets().isEmpty()) {
            return;
        }
        BarDataSet set = mData.getDataSets().get(0);
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft();
        float top = getPaddingTop() + textHeight * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float max = mData.getYMax();
        IAxisValueFormatter formatter = mXAxis.getValueFormatter();
        for (int i = 0; i < count; i++) {
            BarEntry entry = set.getValues().get(i);
            float centerX = left + slot * entry.getX() + slot / 2;
            float barHeight = max > 0 ? (bottom - top) * entry.getY() / max : 0;
            barPaint.setColor(set.getColor(i));
            canvas.drawRect(centerX - slot / 4, bottom - barHeight, centerX + slot / 4, bottom, barPaint);
            canvas.drawText(String.valueOf((int) entry.getY()), centerX, bottom - barHeight - textHeight / 3, textPaint);
            String label = formatter != null ? formatter.getFormattedValue(entry.getX(), mXAxis) : String.valueOf((int) entry.getX());
            canvas.drawText(label, centerX, bottom + textHeight * 1.2f, textPaint);
        }
    }
}
