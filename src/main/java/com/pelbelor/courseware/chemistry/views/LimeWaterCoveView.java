/*
 * Animates a lime-water bottle lid that the user can drag off the bottle body and drop back on,
 * playing a sound for each. doActionDown records the parent LimeWaterBottleView and registers each
 * sibling LimeWaterBodyView as a collision target. Dropping the lid on the body runs closeCove and
 * then pushDownCove, and dragging it away runs openCove. Opening sets the bottle's hold state to
 * "2" and closing sets it to "1". cove_location, measured on the first touch, is the overlap
 * between lid and body that closing restores.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.CollisionRecordEntity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 石灰水瓶盖
 */
public class LimeWaterCoveView extends BaseChemistryView {

    /**
     * Keys into holdPoolMap for the two loaded sound ids.
     */
    private static final String OPEN_COVE = "OPEN_COVE";
    private static final String CLOSE_COVE = "CLOSE_COVE";

    /**
     * Vertical distance from the body's top to the lid's bottom at first touch; zero means not yet
     * measured.
     */
    private float cove_location;

    private LimeWaterBottleView limeWaterBottleView;

    private AnimatorSet openTransAnimSet;
    private AnimatorSet closeTransAnimSet;

    public LimeWaterCoveView(Context context) {
        super(context);
        initCoveView(context);
    }

    public LimeWaterCoveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCoveView(context);
    }

    public LimeWaterCoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCoveView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LimeWaterCoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCoveView(context);
    }

    /**
     * Creates the sound pool and loads both clips on a worker thread, so the sound ids may be
     * absent from the map until loading has finished.
     */
    private void initCoveView(Context context) {

        holdPoolMap = new ConcurrentHashMap<>();

        holdSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);

        new Thread(new Runnable() {
            @Override
            public void run() {
                holdPoolMap.put(OPEN_COVE, holdSoundPool.load(getContext(), R.raw.open_lamp_cove, 1));
                holdPoolMap.put(CLOSE_COVE, holdSoundPool.load(getContext(), R.raw.close_lamp_cove, 1));
            }
        }).start();
    }

    @Override
    public void doActionDown() {
        super.doActionDown();
        /**
         * 例行数据初始化
         */
        initData();
        // Candidates are rebuilt from scratch on every touch.
        if (holdRecordEntities != null) {

            holdRecordEntities.clear();
        }

        // The lid must sit directly in a LimeWaterBottleView; any other parent makes this cast
        // throw.
        limeWaterBottleView = (LimeWaterBottleView) getParent();

        int tubeCount = limeWaterBottleView.getChildCount();

        // A lone child means there is no body to collide with, so nothing is registered.
        if (tubeCount > 1) {
            for (int i = 0; i < tubeCount; i++) {
                View child = limeWaterBottleView.getChildAt(i);
                if (child instanceof LimeWaterBodyView) {

                    // Measured only once, while the lid is still in its closed place; a lid bottom
                    // at 60 and a body top at 20 give 40.
                    if (cove_location == 0) {

                        cove_location = (getY() + getMeasuredHeight()) - child.getY();
                    }

                    addOneRecordEntity(child);
                }
            }
        }
    }

    @Override
    public void doCollisionAndUp(final CollisionRecordEntity recordEntity) {
        super.doCollisionAndUp(recordEntity);

        // Posting runs the animation on a later pass of the bottle's message queue, after the base
        // touch-up handling has returned.
        limeWaterBottleView.post(new Runnable() {
            @Override
            public void run() {
                closeCove(recordEntity);
            }
        });
    }

    @Override
    public void doLeaveAndUp(final CollisionRecordEntity recordEntity) {
        super.doLeaveAndUp(recordEntity);

        limeWaterBottleView.post(new Runnable() {
            @Override
            public void run() {

                openCove(recordEntity);
            }
        });
    }

    private void openCove(CollisionRecordEntity recordEntity) {

        // Targets: the lid bottom level with the body bottom, and the lid's left edge a third of
        // its own width past the body's right edge. transY_anim drives translationX and
        // transX_anim drives translationY.
        float trans_y = (recordEntity.targetView.getY() + recordEntity.targetView.getMeasuredHeight())
                - (getY() + getMeasuredHeight());
        float trans_x = (recordEntity.targetView.getX() + recordEntity.targetView.getMeasuredWidth() + getMeasuredWidth() / 3f) - getX();

        ObjectAnimator transY_anim = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + trans_x);
        ObjectAnimator transX_anim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + trans_y);

        openTransAnimSet = new AnimatorSet();
        openTransAnimSet.playTogether(transY_anim, transX_anim);
        openTransAnimSet.setDuration(80);
        openTransAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                try {

                    // A null id while the sound is still loading fails on unboxing; the catch
                    // keeps the animation going without sound.
                    holdSoundPool.play(holdPoolMap.get(OPEN_COVE), 1, 1, 0, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the move, the lid is rotated 180 degrees in 80 ms and the bottle switches
                // to hold state "2".
                holdSlideView.resetShapeGroupAfterDragShape((ViewGroup) getParent(), LimeWaterCoveView.this);
                ViewCompat.animate(LimeWaterCoveView.this).rotation(180).setDuration(80)
                        .start();

                limeWaterBottleView.switchHoldState("2");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        openTransAnimSet.start();
        collectAnimator(openTransAnimSet);
    }

    private void closeCove(final CollisionRecordEntity recordEntity) {

        // Closing takes two moves: first to half the original overlap, then pushDownCove adds the
        // other half; with cove_location 40 the lid bottom stops 20 below the body top, then 40.
        float rotation_y = cove_location / 2;
        float trans_y = (recordEntity.targetView.getY() + (cove_location - rotation_y)) - (getY() + getMeasuredHeight());
        // The horizontal target centres the lid over the body.
        float trans_x = (recordEntity.targetView.getX() + recordEntity.targetView.getMeasuredWidth() / 2f) - (getX() + getMeasuredWidth() / 2f);

        ObjectAnimator transY_anim = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + trans_x);
        ObjectAnimator transX_anim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + trans_y);

        closeTransAnimSet = new AnimatorSet();
        closeTransAnimSet.playTogether(transY_anim, transX_anim);
        closeTransAnimSet.setDuration(80);
        closeTransAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Rotation back to 0 runs between the two moves, so the lid is upright before it
                // is pressed down.
                ViewCompat.animate(LimeWaterCoveView.this).rotation(0).setDuration(80)
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(View view) {
                                super.onAnimationEnd(view);
                                pushDownCove(rotation_y);
                            }
                        })
                        .start();
            }
        });

        closeTransAnimSet.start();
        collectAnimator(closeTransAnimSet);
    }

    /**
     * 下拉瓶盖
     */
    private void pushDownCove(float rotation_y) {
        // Moves by the remaining half of cove_location in 100 ms. It plays the close sound as it
        // starts, and at the end it resets the group layout and sets the bottle to hold state "1".
        ObjectAnimator transY_anim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + rotation_y);
        transY_anim.setDuration(100);
        transY_anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                try {
                    holdSoundPool.play(holdPoolMap.get(CLOSE_COVE), 1, 1, 0, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                holdSlideView.resetShapeGroupAfterDragShape((ViewGroup) getParent(), LimeWaterCoveView.this);
                limeWaterBottleView.switchHoldState("1");
            }
        });

        transY_anim.start();
        collectAnimator(transY_anim);
    }
}
