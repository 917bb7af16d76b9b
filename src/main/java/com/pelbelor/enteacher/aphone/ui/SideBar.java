/*
 * Draws 27 index letters in equal rows and turns touches into a row index. choose holds the
 * highlighted row and is shared by drawing and touch handling. dispatchTouchEvent handles every
 * event itself and reports a letter only when the finger enters a different row, so sliding within
 * one row fires once. Lifting or cancelling clears the highlight and hides the hint view.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index (A–Z and #) beside a letter-grouped list. Touching or sliding over a
 * letter reports it to the listener and shows it in the hint TextView until the finger lifts.
 */
public class SideBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String initial);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index into LETTERS of the touched row, or -1 when none is touched.
     */
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Rows share the height evenly; the text size is capped at 70% of a row and 80% of the
        // width.
        float singleHeight = height / (float) LETTERS.length;
        paint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#00C29B") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Baseline sits 80% down each row: a height of 540 gives rows of 20, so "C" is drawn
            // at 40 + 16 = 56.
            canvas.drawText(LETTERS[i], width / 2f, singleHeight * i + singleHeight * 0.8f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: height 540 and y 95 give 95 / 540 × 27 = 4.75, so index 4, "E". A y slightly
        // above the top truncates to 0, and values past either end fail the range check below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Always true, so this view takes the whole gesture and onTouchEvent never sees it.
        return true;
    }
}
