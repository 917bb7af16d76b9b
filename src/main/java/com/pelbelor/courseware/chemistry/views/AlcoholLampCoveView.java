/*
 * Handles dragging the lamp cap on and off the lamp body. On touch down it remembers the cap's
 * resting bottom edge and records the body sibling as its only collision target. Lifting the cap
 * off the body plays the open sound while the lamp is in state "0". Releasing away from the body
 * animates the cap to a spot beside it and sets the lamp to "1". Releasing on the body animates
 * the cap back on top, plays the close sound and sets the lamp to "0". Sounds load on a worker
 * thread into a SoundPool that is released on detach.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 酒精灯盖子的控制类
 */
public class AlcoholLampCoveView extends BaseChemistryView {
    /**
     * Cap's bottom edge (getY() plus height) captured on the first touch down; 0 means not yet
     * captured. closeCove uses it as the offset below the body's top.
     */
    private float cove_location;
    /**
     * Parent group, assigned in doActionDown, so the collision callbacks rely on a touch down
     * having happened first.
     */
    private AlcoholLampView alcoholLampView;
    //动画
    private AnimatorSet openTransAnimSet;
    private AnimatorSet closeTransAnimSet;

    public AlcoholLampCoveView(Context context) {
        super(context);
        initCoveView(context);
    }

    public AlcoholLampCoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCoveView(context);
    }

    public AlcoholLampCoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCoveView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AlcoholLampCoveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCoveView(context);
    }

    private static final String OPEN_LAMP_COVE = "OPEN_LAMP_COVE";
    private static final String CLOSE_LAMP_COVE = "CLOSE_LAMP_COVE";
    private SoundPool pool;
    /**
     * Maps a sound name to its SoundPool id. It is filled on the worker thread and read on the UI
     * thread; until the worker has put an id, get returns null and playback is skipped.
     */
    private Map<String, Integer> poolMap;
    private void initCoveView(Context context) {
        poolMap = new ConcurrentHashMap<>();
        // Allows at most ten streams at once on the music stream.
        pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        //在子线程中加载音效
        new Thread(new Runnable() {
            @Override
            public void run() {
                poolMap.put(OPEN_LAMP_COVE, pool.load(getContext(), R.raw.open_lamp_cove, 1));
                poolMap.put(CLOSE_LAMP_COVE, pool.load(getContext(), R.raw.close_lamp_cove, 1));
            }
        }).start();
    }

    @Override
    public void doActionDown() {
        super.doActionDown();
        initData();
        // Only the first touch down captures the resting position; later drags keep the value.
        if (cove_location == 0) {
            cove_location = getY() + getMeasuredHeight();
        }
        // Drop targets from the previous drag so that only the body is recorded this time.
        if (holdRecordEntities != null) {
            holdRecordEntities.clear();
        }
        //把酒精灯灯体记录为碰撞目标
        ViewGroup holdShapeParentLayout = (ViewGroup) getParent();
        // Throws ClassCastException if the cap is placed in any other kind of parent.
        alcoholLampView = (AlcoholLampView) holdShapeParentLayout;
        int childCount = holdShapeParentLayout.getChildCount();
        if (childCount > 1) {
            for (int i = 0; i < childCount; i++) {
                View view = holdShapeParentLayout.getChildAt(i);
                WaitBlockEntity blockEntity = (WaitBlockEntity) view.getTag();
                if (blockEntity != null) {
                    Presentation.Slide.Shape shape = blockEntity.shape;
                    if (shape != null) {
                        if (!TextUtils.isEmpty(shape.func)) {
                            String func = shape.func;
                            // Matches the body's func key case-insensitively; every matching child
                            // is recorded.
                            if (func.equalsIgnoreCase("expChAlcoholLampalcoholLamp")) {
                                addOneRecordEntity(view);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void doCollisionAndLeave(CollisionRecordEntity collisionRecordEntity) {
        super.doCollisionAndLeave(collisionRecordEntity);
        // The open sound plays only while the lamp is still in its cap-on state "0".
        if (alcoholLampView.getState().equalsIgnoreCase("0")) {
            //音效处理
            Integer openSoundId = poolMap.get(OPEN_LAMP_COVE);
            if (openSoundId != null) {
                // Full volume on both channels, priority 0, no loop, normal playback rate.
                pool.play(openSoundId, 1, 1, 0, 0, 1);
            }
        }
    }

    @Override
    public void doCollisionAndUp(final CollisionRecordEntity collisionRecordEntity) {
        super.doCollisionAndUp(collisionRecordEntity);
        // Queued on the UI message queue instead of run inside this callback.
        alcoholLampView.post(new Runnable() {
            @Override
            public void run() {
                closeCove(collisionRecordEntity);
            }
        });
    }

    @Override
    public void doLeaveAndUp(final CollisionRecordEntity collisionRecordEntity) {
        super.doLeaveAndUp(collisionRecordEntity);
        alcoholLampView.post(new Runnable() {
            @Override
            public void run() {
                openCove(collisionRecordEntity);
            }
        });
    }

    private void openCove(CollisionRecordEntity collisionRecordEntity) {
        // Aligns the cap's bottom with the body's bottom. Example: body y 100, height 200, so
        // bottom 300; cap y 50, height 40, so bottom 90; y = 300 - 90 = 210.
        float y = collisionRecordEntity.targetView.getY() + collisionRecordEntity.targetView.getMeasuredHeight() - (getY() + getMeasuredHeight());
        // Puts the cap's left edge one and a third cap widths left of the body. Example: body x
        // 300, cap width 60, cap x 280: x = 300 - 60 - 20 - 280 = -60, so the new left edge is
        // 220.
        float x = collisionRecordEntity.targetView.getX() - getMeasuredWidth() -
                 getMeasuredWidth() / 3f - getX();
        // Offsets are added to the current translation because getX and getY already include it.
        ObjectAnimator tranX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(),
                getTranslationX() + x);
        ObjectAnimator tranY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                getTranslationY() + y);
        openTransAnimSet = new AnimatorSet();
        openTransAnimSet.playTogether(tranX, tranY);
        openTransAnimSet.setDuration(80);
        openTransAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AlcoholLampCoveView.this.holdSlideView.resetShapeGroupAfterDragShape((ViewGroup) getParent(), AlcoholLampCoveView.this);
                // State "1" stops the body's flicker and shows its default frame.
                alcoholLampView.switchHoldState("1");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        openTransAnimSet.start();
        //添加到动画队列中
        collectAnimator(openTransAnimSet);
    }

    private void closeCove(CollisionRecordEntity collisionRecordEntity) {
        // Lands the cap's bottom cove_location below the body's top. Example: body y 120,
        // cove_location 90, cap bottom 300: y = 120 + 90 - 300 = -90.
        float y = collisionRecordEntity.targetView.getY() + cove_location - (getY() + getMeasuredHeight());
        // Centres the cap horizontally on the body by moving the difference between the two centre
        // x values.
        float x = (collisionRecordEntity.targetView.getX() + collisionRecordEntity.targetView.getMeasuredWidth() / 2f) - (getX() + getMeasuredWidth() / 2f);
        ObjectAnimator tranX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + x);
        ObjectAnimator tranY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + y);
        closeTransAnimSet = new AnimatorSet();
        closeTransAnimSet.playTogether(tranX, tranY);
        closeTransAnimSet.setDuration(80);
        closeTransAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //音效处理
                Integer closeSoundId = poolMap.get(CLOSE_LAMP_COVE);
                if (closeSoundId != null) {
                    pool.play(closeSoundId, 1, 1, 0, 0, 1);
                }
                //恢复位置
                AlcoholLampCoveView.this.holdSlideView.resetShapeGroupAfterDragShape((ViewGroup) getParent(), AlcoholLampCoveView.this);
                // State "0" shows the body's default frame again.
                alcoholLampView.switchHoldState("0");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        closeTransAnimSet.start();
        //添加到动画队列中
        collectAnimator(closeTransAnimSet);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pool != null) {
            pool.release();
        }
    }
}
