/*
 * The cover is an ARGB bitmap the size of the view, built in onSizeChanged and drawn over the
 * image while not revealed. Finger strokes draw into it with a CLEAR-mode paint, turning pixels
 * transparent, and the end of each stroke samples their alpha to report progress. The revealed
 * flag is shared by all paths: onDraw skips the cover, touches fall back to the default handling,
 * and reveal() and reset() flip it. Before the first size change there is no bitmap yet, so
 * reveal() and reset() only set the flag, which onSizeChanged then uses to fill the cover.
 */
package com.pelbelor.enteacher.aphone.ui.normal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image under a grey scratch-off layer. Dragging a finger erases the layer; after each
 * stroke the listener gets the erased share of the area (0..1). reveal() removes the whole layer
 * and reset() puts it back.
 */
public class ScratchImageView extends SimpleDraweeView {

    /**
     * onRevealPercentChanged fires when each stroke ends; onRevealed fires only from reveal(),
     * never from scratching.
     */
    public interface RevealListener {
        void onRevealPercentChanged(ScratchImageView siv, float percent);

        void onRevealed(ScratchImageView iv);
    }

    private static final int COVER_COLOR = Color.parseColor("#C0C0C0");
    /** Every n-th pixel in each direction is sampled when the erased share is measured. */
    private static final int SAMPLE_STEP = 4;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Path erasePath = new Path();
    private Bitmap coverBitmap;
    private Canvas coverCanvas;
    private boolean revealed;
    private float lastX;
    private float lastY;
    private RevealListener revealListener;

    public ScratchImageView(Context context) {
        super(context);
        init();
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 30 dp wide, so on a screen with density 2 it is 60 px.
        erasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
        // CLEAR mode sets the pixels under the stroke to fully transparent in the cover bitmap.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setRevealListener(RevealListener listener) {
        this.revealListener = listener;
    }

    public boolean isRevealed() {
        return revealed;
    }

    /**
     * Removes the whole scratch layer and tells the listener once.
     */
    public void reveal() {
        if (coverBitmap != null) {
            coverBitmap.eraseColor(Color.TRANSPARENT);
        }
        // The listener is told only when the view changes from covered to revealed, not on
        // repeated calls.
        boolean wasRevealed = revealed;
        revealed = true;
        invalidate();
        if (!wasRevealed && revealListener != null) {
            revealListener.onRevealed(this);
        }
    }

    /**
     * Covers the image again.
     */
    public void reset() {
        // Resetting does not notify the listener.
        revealed = false;
        erasePath.reset();
        if (coverBitmap != null) {
            coverBitmap.eraseColor(COVER_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the previous bitmap.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Each size change makes a new cover, so earlier scratching is lost; the fill follows the
        // revealed flag.
        coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(coverBitmap);
        coverBitmap.eraseColor(revealed ? Color.TRANSPARENT : COVER_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coverBitmap != null && !revealed) {
            canvas.drawBitmap(coverBitmap, 0, 0, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no canvas yet, or once revealed, the view behaves like a plain image.
        if (revealed || coverCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // getAction is not masked, so secondary-pointer events carry index bits, match no case and
        // are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while scratching.
                getParent().requestDisallowInterceptTouchEvent(true);
                erasePath.reset();
                erasePath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves toward the midpoint of the last and current points, with the last point
                // as control: last (10,10), now (20,30) ends at (15,20).
                erasePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                // The whole stroke so far is redrawn each move; clearing pixels twice changes
                // nothing.
                coverCanvas.drawPath(erasePath, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                erasePath.lineTo(x, y);
                coverCanvas.drawPath(erasePath, erasePaint);
                erasePath.reset();
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                if (revealListener != null) {
                    // This scans the full sampled grid after every stroke.
                    revealListener.onRevealPercentChanged(this, getRevealedPercent());
                }
                break;
            default:
                break;
        }
        // Consuming every event is what keeps the move and up events coming after the down.
        return true;
    }

    /**
     * The share of sampled cover pixels that are cleared, from 0 to 1.
     */
    private float getRevealedPercent() {
        if (coverBitmap == null) {
            // Without a bitmap, only the flag can answer.
            return revealed ? 1f : 0f;
        }
        int width = coverBitmap.getWidth();
        int height = coverBitmap.getHeight();
        int total = 0;
        int cleared = 0;
        for (int x = 0; x < width; x += SAMPLE_STEP) {
            for (int y = 0; y < height; y += SAMPLE_STEP) {
                total++;
                // Only fully transparent pixels count, so partly cleared anti-aliased stroke edges
                // count as covered.
                if (Color.alpha(coverBitmap.getPixel(x, y)) == 0) {
                    cleared++;
                }
            }
        }
        return total == 0 ? 0f : (float) cleared / total;
    }
}
