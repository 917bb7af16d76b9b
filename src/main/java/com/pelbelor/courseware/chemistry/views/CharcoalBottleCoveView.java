/*
 * Drives a cover that sits inside a CharcoalBottleView group. On press it caches the parent group
 * and records each sibling whose shape func equals "expChCharcoalBottlebottle", ignoring case, as
 * a collision candidate. When the cover is released on a candidate, closeCove runs; when it leaves
 * one, openCove runs. Both are posted to the parent's queue after the superclass handling. Each
 * one animates translation for 80 ms using coordinates in the shared parent, then regroups the
 * cover through holdSlideView, rotates it, and sets the parent's state.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

public class CharcoalBottleCoveView extends BaseChemistryView {

    /**
     * Set only in doActionDown; it is null until the first press, so both release handlers depend
     * on a press having happened first.
     */
    private CharcoalBottleView charcoalBottleView;
    /**
     * Each call to closeCove or openCove replaces the set stored in its field with a new one.
     */
    private AnimatorSet closeTransAnimSet;
    private AnimatorSet openTransAnimSet;

    public CharcoalBottleCoveView(Context context) {
        super(context);
        initCoveView(context);
    }

    public CharcoalBottleCoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCoveView(context);
    }

    public CharcoalBottleCoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCoveView(context);
    }

    @RequiresApi(api = 21)
    public CharcoalBottleCoveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCoveView(context);
    }

    private void initCoveView(Context context) {

    }

    @Override
    public void doActionDown() {
        super.doActionDown();
        initData();
        if (holdRecordEntities != null) {
            holdRecordEntities.clear();
        }
        // The direct parent must be a CharcoalBottleView, or this cast throws a
        // ClassCastException.
        charcoalBottleView = (CharcoalBottleView) getParent();
        int childCount = charcoalBottleView.getChildCount();
        // With one child or none, nothing is recorded, so the cover has no target to collide with.
        if (childCount > 1) {
            for (int i = 0; i < childCount; i++) {
                View child = charcoalBottleView.getChildAt(i);
                // Every child's tag must be null or a WaitBlockEntity; null entities and null
                // shapes are skipped.
                WaitBlockEntity entity = (WaitBlockEntity) child.getTag();
                if (entity == null) continue;
                Presentation.Slide.Shape shape = entity.shape;
                if (shape == null) continue;
                //如果是瓶子主体，添加到可参与列表中
                if (!TextUtils.isEmpty(shape.func)) {
                    if (shape.func.equalsIgnoreCase("expChCharcoalBottlebottle")) {
                        //可参与的组件，需要用record记录下来
                        addOneRecordEntity(child);
                    }
                }
            }
        }
    }

    @Override
    public void doCollisionAndUp(final CollisionRecordEntity collisionRecordEntity) {
        super.doCollisionAndUp(collisionRecordEntity);
        // Posting defers the move to a later pass of the UI loop, so it starts only after the
        // superclass has finished handling the release.
        charcoalBottleView.post(new Runnable() {
            @Override
            public void run() {
                closeCove(collisionRecordEntity);
            }
        });
    }


    @Override
    public void doLeaveAndUp(final CollisionRecordEntity collisionRecordEntity) {
        super.doLeaveAndUp(collisionRecordEntity);
        charcoalBottleView.post(new Runnable() {
            @Override
            public void run() {
                openCove(collisionRecordEntity);
            }
        });
    }

    private void closeCove(CollisionRecordEntity collisionRecordEntity) {
        //获取到盖子要移动到的位置
        float toY = collisionRecordEntity.targetView.getY() - getY() - 20;
        //获取到盖子要移动到的位置
        float toX = collisionRecordEntity.targetView.getX() + collisionRecordEntity.targetView.getMeasuredWidth() / 2.0F - (getX() + getMeasuredWidth() / 2.0F);
        //创建动画
        ObjectAnimator transX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + toX);
        // getX and getY already include translation, so each difference is the distance still to
        // travel and is added to the current translation. For example, target Y 200 and cover Y
        // 150 give toY = 200 - 150 - 20 = 30.
        ObjectAnimator transY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + toY);

        closeTransAnimSet = new AnimatorSet();
        closeTransAnimSet.playTogether(transX, transY);
        closeTransAnimSet.setDuration(80);
        closeTransAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Regroups the cover first, then turns it to an absolute 0 degrees in a separate 80 ms
            // animation, and marks the parent "1".
            @Override
            public void onAnimationEnd(Animator animation) {
                //重置盖子所在的组
                holdSlideView.resetShapeGroupAfterDragShape((ViewGroup) getParent(), CharcoalBottleCoveView.this);
                //change image
                ViewCompat.animate(CharcoalBottleCoveView.this).rotation(0f).setDuration(80).start();
                //change state
                charcoalBottleView.switchHoldState("1");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        closeTransAnimSet.start();
        collectAnimator(closeTransAnimSet);
    }

    private void openCove(CollisionRecordEntity collisionRecordEntity) {
        //获取到盖子要移动到的位置
        float toY = collisionRecordEntity.targetView.getY() + collisionRecordEntity.targetView.getMeasuredHeight() - (getY() + getMeasuredHeight());
        //获取到盖子要移动到的位置
        float toX = collisionRecordEntity.targetView.getX() - getMeasuredWidth() - getMeasuredWidth() / 3.0F - getX();
        //创建动画
        ObjectAnimator transX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + toX);
        // Bottoms are aligned, and the cover's left edge goes four thirds of its width left of the
        // target. For example, target X 400, width 60 and cover X 380 give toX = 400 - 60 - 20 -
        // 380 = -60.
        ObjectAnimator transY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + toY);

        openTransAnimSet = new AnimatorSet();
        openTransAnimSet.playTogether(transX, transY);
        openTransAnimSet.setDuration(80);
        openTransAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Same order as the close path, but it turns to an absolute 180 degrees and marks the
            // parent "2".
            @Override
            public void onAnimationEnd(Animator animation) {
                //重置盖子所在的组
                holdSlideView.resetShapeGroupAfterDragShape((ViewGroup) getParent(), CharcoalBottleCoveView.this);
                //change image
                ViewCompat.animate(CharcoalBottleCoveView.this).rotation(180f).setDuration(80).start();
                //change state
                charcoalBottleView.switchHoldState("2");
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


}
