/*
 * Draws a 3x3 grid of points and records a drag across them as an ordered list of cells. Touch
 * events find the point under the finger with hitCell and add it through addCell, which keeps the
 * selected flags and the pattern list in step so each cell joins only once. onDraw paints
 * connecting lines, a line trailing the finger while dragging, and the rings, using red for
 * selections in ERROR mode. A delayed clear posted through clearRunnable resets the grid and tells
 * the listener, and a new touch or detachment cancels it.
 */
package com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock. The user drags over the points; each point joins the pattern once. When the
 * finger lifts, the listener gets the cells in drawing order (indices 1-9, row by row).
 */
public class LockPatternView extends View {

    /**
     * ERROR draws the selected points and lines red instead of blue.
     */
    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * The constructor creates one Cell per grid position, and the same instances are reused for
     * every drawing.
     */
    public static class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** 1-9, row by row. */
        public int getIndex() {
            // For example, row 1, column 2 gives 1*3+2+1 = 6.
            return row * 3 + column + 1;
        }
    }

    private static final int NORMAL_COLOR = Color.parseColor("#CCCCCC");
    private static final int SELECTED_COLOR = Color.parseColor("#3CA0FF");
    private static final int ERROR_COLOR = Color.parseColor("#FF5A5A");

    private final Cell[][] cells = new Cell[3][3];
    /**
     * Mirrors which cells are already in pattern, so addCell can reject a repeat without searching
     * the list.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    /**
     * Last touch position, where the trailing line ends while inProgress is true.
     */
    private float touchX = -1;
    private float touchY = -1;
    private boolean inProgress;

    /**
     * A delayed clear also notifies the listener, unlike a direct clearPattern call.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
            if (listener != null) {
                listener.onPatternCleared();
            }
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                cells[r][c] = new Cell(r, c);
            }
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        // Cancels a pending delayed clear so it cannot wipe a drawing that has just started.
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                selected[r][c] = false;
            }
        }
        displayMode = DisplayMode.DEFAULT;
        inProgress = false;
        invalidate();
    }

    public void clearPatternDelayed(long delay) {
        // Any earlier pending clear is cancelled first, so only one is ever scheduled.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delay);
    }

    /**
     * The grid is square and sized by the smaller content side: 900x1200 with no padding gives
     * cells of 300.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float size = cellSize();
        // Centres the square grid in the free space: width 900 and height 1200 with cells of 300
        // give column centres 150, 450 and 750, and centerY gives row centres 300, 600 and 900.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2;
        return left + size * column + size / 2;
    }

    private float centerY(int row) {
        float size = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2;
        return top + size * row + size / 2;
    }

    private Cell hitCell(float x, float y) {
        // The hit radius is a third of a cell, the same as the drawn ring, and comparing squared
        // distances avoids a square root.
        float radius = cellSize() / 3;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return cells[r][c];
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A miss (null) and a cell already chosen are both ignored.
        if (cell != null && !selected[cell.row][cell.column]) {
            selected[cell.row][cell.column] = true;
            pattern.add(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed while the view is disabled.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new drag wipes the previous drawing, including one still showing the error
                // colour.
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(hitCell(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                addCell(hitCell(x, y));
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                if (listener != null && !pattern.isEmpty()) {
                    // The listener gets a copy, so later clears of this list do not change what it
                    // holds; a drag that touched no point is not reported.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is reported as cleared, never as detected.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        // The position is stored and the view redrawn on every event, so the trailing line follows
        // the finger.
        touchX = x;
        touchY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        int activeColor = displayMode == DisplayMode.ERROR ? ERROR_COLOR : SELECTED_COLOR;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 30);
        // Lines are drawn before the circles so the rings and dots sit on top of them.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            paint.setColor(activeColor);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        // Only while the finger is down does a line run from the last chosen point to the finger.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            paint.setColor(activeColor);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                paint.setColor(selected[r][c] ? activeColor : NORMAL_COLOR);
                paint.setStyle(Paint.Style.STROKE);
                // Each ring has radius size/3, matching the hit radius, and a selected point also
                // gets a filled dot of radius size/10.
                canvas.drawCircle(centerX(c), centerY(r), size / 3, paint);
                if (selected[r][c]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(c), centerY(r), size / 10, paint);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending clear is removed so it cannot run once the view has left the window.
        removeCallbacks(clearRunnable);
        super.onDetachedFromWindow();
    }
}
