/*
 * Wraps a RecyclerView, its first child, and lets a drag that goes past the top or bottom of the
 * list move the list by 30% of the drag, then slide it back over 400 ms. onLayout records the
 * list's resting bounds, and dispatchTouchEvent measures each move against touchDownY. isAtTop and
 * isAtBottom decide whether a move is an over-scroll. The first child must be a RecyclerView with
 * a LinearLayoutManager and an adapter.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OverScrollLayout extends LinearLayout {

    private static final float DRAG_RATIO = 0.3F;
    private static final int ANIMATION_DURATION = 400;

    private boolean isOverScrolled = false;
    private boolean isNormalTouch = false;

    private RecyclerView recyclerView;
    private Rect contentRect = new Rect();
    private float touchDownY;

    private OnOverScrollListener scrollListener;

    public interface OnOverScrollListener {
        void onOverScroll();
    }

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isAtTop() {
        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // An empty adapter also counts as the top. Otherwise the first item must be visible with
        // its top not scrolled above the list's top edge.
        if (firstVisibleItemPosition == 0 || recyclerView.getAdapter().getItemCount() == 0) {
            int top = 0;
            if (recyclerView.getChildCount() > 0) {
                top = recyclerView.getChildAt(0).getTop();
            }
            return top >= 0;
        }
        return false;
    }

    private boolean isAtBottom() {
        boolean isFoot = false;
        int itemCount = recyclerView.getAdapter().getItemCount();
        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (lastVisibleItemPosition >= itemCount - 1) {
            // The child index is last minus first visible position, capped at the last child; for
            // example, first 5 and last 9 give child 4. That child's bottom is then compared with
            // the list's height.
            View childAt = recyclerView.getChildAt(Math.min(lastVisibleItemPosition - ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(), recyclerView.getChildCount() - 1));
            if (childAt != null) {
                isFoot = childAt.getBottom() <= (recyclerView.getBottom() - recyclerView.getTop());
            }
        }
        return isFoot;
    }

    private void cancelTouchEvent(MotionEvent motionEvent) {
        // Turning the same event into a CANCEL makes the children drop the gesture, so the
        // RecyclerView stops its own scrolling while the layout drags it.
        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(motionEvent);
    }

    private void resetContent() {
        // The list is laid out back at rest at once, while the animation starts from the old
        // offset; for example, a 60 px downward offset slides from +60 to 0.
        TranslateAnimation animation = new TranslateAnimation(
                0, 0,
                recyclerView.getTop() - contentRect.top,
                0);
        animation.setDuration(ANIMATION_DURATION);
        recyclerView.startAnimation(animation);

        recyclerView.layout(
                contentRect.left,
                contentRect.top,
                contentRect.right,
                contentRect.bottom);
        isOverScrolled = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float eventY = event.getY();
        // Events at or beyond the list's vertical bounds, in this layout's coordinates, are
        // consumed and never reach the children; a pending over-scroll is reset first.
        if (eventY >= contentRect.bottom || eventY <= contentRect.top) {
            if (isOverScrolled) {
                resetContent();
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN falls through with a diff of 0, so it is never an over-scroll and is passed
                // on normally.
                touchDownY = event.getY();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int diff = (int) (event.getY() - touchDownY);

                // A positive diff means dragging down at the top of the list; a negative diff
                // means dragging up at the bottom.
                boolean reach2Top = diff > 0 && isAtTop();
                boolean reach2Bottom = diff < 0 && isAtBottom();

                if (reach2Top || reach2Bottom) {
                    cancelTouchEvent(event);

                    // For example, a 200 px drag moves the list 60 px, set directly through
                    // layout() without requesting a new layout.
                    diff = (int) (diff * DRAG_RATIO);

                    recyclerView.layout(
                            contentRect.left,
                            contentRect.top + diff,
                            contentRect.right,
                            contentRect.bottom + diff);

                    if (scrollListener != null) {
                        scrollListener.onOverScroll();
                    }
                    isOverScrolled = true;
                    isNormalTouch = false;

                    return true;
                }

                if (isOverScrolled) {
                    resetContent();
                }
                // The anchor moves with every normal move, so the over-scroll distance counts only
                // from where the list reached its edge.
                touchDownY = event.getY();
                isOverScrolled = false;
                isNormalTouch = true;

                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (isOverScrolled) {
                    resetContent();
                }

                // An UP that ends an over-scroll is consumed and not passed to the children; a
                // normal UP is passed on.
                return !isNormalTouch || super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                if (isOverScrolled) {
                    resetContent();
                }
                return super.dispatchTouchEvent(event);
            default:
                // Other actions are consumed and not passed to children.
                return true;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any first child that is not a RecyclerView makes this cast throw.
        recyclerView = (RecyclerView) getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The resting bounds are taken after every layout pass and used as the base for dragging
        // and resetting.
        contentRect.set(recyclerView.getLeft(), recyclerView.getTop(),
                recyclerView.getRight(), recyclerView.getBottom());
    }

    public void setScrollListener(OnOverScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
