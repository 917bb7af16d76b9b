package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * A word button of the sort question. It moves (animated, unless turned off) onto a slot view in
 * the answer line and back to where it was laid out; while it moves it cannot be tapped.
 * Its background view is a faded copy of its background that marks its original place.
 */
public class QSortButton extends androidx.appcompat.widget.AppCompatButton {

    private static final long MOVE_DURATION = 200;
    private final Rect original = new Rect();
    private boolean movableByTouch = true;
    private boolean needMoveAnima = true;
    private View backgroundView;

    public QSortButton(Context context) {
        super(context);
    }

    /** A view that always lays itself out at this button's original place; it takes no room. */
    public View getBtnBackgroundView() {
        if (backgroundView == null) {
            backgroundView = new View(getContext()) {
                @Override
                public void layout(int l, int t, int r, int b) {
                    super.layout(original.left, original.top, original.right, original.bottom);
                }
            };
            backgroundView.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
            backgroundView.setBackground(getBackground() == null ? null
                    : getBackground().getConstantState().newDrawable().mutate());
            backgroundView.setAlpha(0.3f);
        }
        return backgroundView;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(resid);
        }
    }

    public void setMovableByTouch(boolean movable) {
        movableByTouch = movable;
        setClickable(movable);
    }

    public void setNeedMoveAnima(boolean needMoveAnima) {
        this.needMoveAnima = needMoveAnima;
    }

    /** Records where the button is laid out now; moves are measured from there. */
    public void saveOriginalPosition() {
        original.set(getLeft(), getTop(), getRight(), getBottom());
        if (backgroundView != null) {
            backgroundView.requestLayout();
        }
    }

    /** Moves the button over {@code target} (a view anywhere on screen). */
    public void moveToView(View target) {
        int[] to = new int[2];
        int[] from = new int[2];
        target.getLocationOnScreen(to);
        getLocationOnScreen(from);
        moveTo(getTranslationX() + to[0] - from[0], getTranslationY() + to[1] - from[1]);
    }

    /** Moves the button back to its original place. */
    public void moveBack() {
        moveTo(0, 0);
    }

    private void moveTo(float x, float y) {
        if (!needMoveAnima) {
            setTranslationX(x);
            setTranslationY(y);
            setClickable(movableByTouch);
            return;
        }
        setClickable(false);
        animate().translationX(x).translationY(y).setDuration(MOVE_DURATION)
                .withEndAction(() -> setClickable(movableByTouch)).start();
    }
}
