/*
 * Maps touches on a round pad to five key codes and draws the pad with the centre highlighted
 * while it is pressed. keyAt holds the shared geometry. The pad is the largest circle centred in
 * the view, the inner third of its radius is OK, and the ring around it is split along the
 * diagonals into up, down, left and right. onTouchEvent stores the key under ACTION_DOWN in
 * pressedKey and calls the listener on ACTION_UP only when the finger lifts over that same key, so
 * sliding off cancels the click. onDraw reads pressedKey, so each change to it is followed by
 * invalidate().
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round remote-control pad: four direction sectors around a centre OK button. A tap reports the
 * pressed key to the {@link OnKeyClickListener}.
 */
public class RemoteControllerView extends View {

    /**
     * Key codes passed to onKeyClick; -1 is used inside the view for "no key" and never reaches
     * the listener.
     */
    public static final int KEY_OK = 0;
    public static final int KEY_UP = 1;
    public static final int KEY_DOWN = 2;
    public static final int KEY_LEFT = 3;
    public static final int KEY_RIGHT = 4;

    public interface OnKeyClickListener {
        void onKeyClick(int key);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnKeyClickListener listener;
    /**
     * Key held since ACTION_DOWN, or -1 for none; onDraw highlights it only when it is KEY_OK.
     */
    private int pressedKey = -1;

    public RemoteControllerView(Context context) {
        this(context, null);
    }

    public RemoteControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    /** The key under (x, y), or -1 outside the pad. */
    private int keyAt(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The pad fits the shorter side: a 300x200 view gives cx 150, cy 100, radius 100.
        float radius = Math.min(cx, cy);
        float dx = x - cx;
        float dy = y - cy;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius) {
            return -1;
        }
        // With radius 100, any point closer than 33.3 to the centre is OK.
        if (distance < radius / 3) {
            return KEY_OK;
        }
        // The dominant axis wins, and an exact diagonal goes to the vertical keys: dx 40, dy -30
        // gives RIGHT; dx 30, dy -30 gives UP.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? KEY_RIGHT : KEY_LEFT;
        }
        return dy > 0 ? KEY_DOWN : KEY_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = keyAt(event.getX(), event.getY());
                invalidate();
                // Returning false for a press outside the pad means the view receives no further
                // events of that gesture.
                return pressedKey != -1;
            case MotionEvent.ACTION_UP:
                int key = keyAt(event.getX(), event.getY());
                // A click needs the lift to map to the key that was pressed; the listener is
                // optional.
                if (key != -1 && key == pressedKey && listener != null) {
                    listener.onKeyClick(key);
                }
                pressedKey = -1;
                invalidate();
                return true;
            // A cancelled gesture only clears the highlight and never clicks.
            case MotionEvent.ACTION_CANCEL:
                pressedKey = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#F2F2F2"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(pressedKey == KEY_OK ? Color.parseColor("#3CA0FF") : Color.WHITE);
        canvas.drawCircle(cx, cy, radius / 3, paint);
        paint.setColor(Color.parseColor("#999999"));
        // Four grey dots mark the direction sectors at two thirds of the radius, each 1/12 of the
        // radius in size.
        float mark = radius / 12;
        float offset = radius * 2 / 3;
        canvas.drawCircle(cx, cy - offset, mark, paint);
        canvas.drawCircle(cx, cy + offset, mark, paint);
        canvas.drawCircle(cx - offset, cy, mark, paint);
        canvas.drawCircle(cx + offset, cy, mark, paint);
    }
}
