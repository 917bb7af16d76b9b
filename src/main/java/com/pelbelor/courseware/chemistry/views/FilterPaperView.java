/*
 * Moves a piece of filter paper through placing and disposal as a touch-driven state machine. A
 * press in state "0" offers idle medicine spoons as targets; releasing over one sets state "1",
 * snaps the paper onto the spoon, wiggles it, then sets state "2" and sends the spoon back,
 * detaching the paper once that ends. A press in state "2" offers trash cans; releasing over one
 * moves the paper above the can, drops it and hides it. Every state change goes through
 * switchHoldState, which also reshapes the body view.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.CollisionRecordEntity;

/**
 * 滤纸
 * <p>
 * 工作状态转换：
 * 铺设：State："0" 【空闲放置区状态】 -> State："1"【空闲对折区状态】 -> State："2"【空闲回收状态】
 */
public class FilterPaperView extends BaseChemistryGroup {
    /**
     * Fetched lazily in doActionDown; switchHoldState dereferences it, so a press must happen
     * before any state change.
     */
    private FilterPaperBodyView filterPaperBodyView;

    public FilterPaperView(Context context) {
        super(context);
        initTweezersView(context);
    }


    public FilterPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTweezersView(context);
    }

    public FilterPaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTweezersView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilterPaperView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTweezersView(context);
    }

    private void initTweezersView(Context context) {
    }

    /**
     * 滤纸铺设第一步：夹起滤纸
     */
    private void wipe1() {
        // State "1" gives the body view the first stored shape of its hold shape.
        switchHoldState("1");
    }

    /**
     * 滤纸铺设第二步：move
     */
    private void wipe2(CollisionRecordEntity recordEntity) {
        //得到目标在屏幕中的位置
        View targetView = recordEntity.targetView;
        // The x target is the target's left edge plus half the width lost to scaling; e.g. width
        // 200 at scaleX 0.5 gives a scaled width of 100 and an x of left plus 50, while scaleX 1
        // gives exactly the left edge.
        float targetS = targetView.getMeasuredWidth() * targetView.getScaleX();
        float targetViewCenterX = targetView.getX() + (targetView.getMeasuredWidth() - targetS) / 2;
        float targetViewCenterY = targetView.getY() + targetView.getMeasuredHeight() / 2f;
        //得到滤纸在屏幕中的中心位置
        float filterPaperViewCenterX = getX() + getMeasuredWidth() / 2f;
        float filterPaperViewCenterY = getY() + getMeasuredHeight() / 2f;
        //获取移动距离
        float transX = targetViewCenterX - filterPaperViewCenterX;
        float transY = targetViewCenterY - filterPaperViewCenterY;
        //移动
        setTranslationX(getTranslationX() + transX);
        setTranslationY(getTranslationY() + transY);
    }

    /**
     * 滤纸铺设第三步：wiggle
     */

    private void wipe3(final CollisionRecordEntity recordEntity) {
        //得到目标在屏幕中的中心位置
        View targetView = recordEntity.targetView;
        // Here the true centre is used, so after wipe2 the remaining offset is the gap between the
        // two rules; with scaleX 1 that is half the target width horizontally and zero vertically.
        float targetViewCenterX = targetView.getX() + targetView.getMeasuredWidth() / 2f;
        float targetViewCenterY = targetView.getY() + targetView.getMeasuredHeight() / 2f;
        //得到滤纸在屏幕中的中心位置
        float filterPaperViewCenterX = getX() + getMeasuredWidth() / 2f;
        float filterPaperViewCenterY = getY() + getMeasuredHeight() / 2f;
        //获取移动距离
        float transX = targetViewCenterX - filterPaperViewCenterX;
        float transY = targetViewCenterY - filterPaperViewCenterY;
        //移动
        ObjectAnimator tx = ObjectAnimator.ofFloat(FilterPaperView.this, "translationX", getTranslationX(), getTranslationX() + transX);
        ObjectAnimator ty = ObjectAnimator.ofFloat(FilterPaperView.this, "translationY", getTranslationY(), getTranslationY() + transY);
        // REVERSE with a repeat count of 3 plays forward, back, forward, back, so the wiggle ends
        // where it began; the set's 500 ms applies to each pass, about 2 seconds in total.
        tx.setRepeatMode(ValueAnimator.REVERSE);
        tx.setRepeatCount(3);
        ty.setRepeatMode(ValueAnimator.REVERSE);
        ty.setRepeatCount(3);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tx, ty);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                wipe4(recordEntity);
            }
        });
        animatorSet.setDuration(500);
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    /**
     * 滤纸铺设第四步：drop
     *
     * @param recordEntity
     */
    private void wipe4(CollisionRecordEntity recordEntity) {
        // State "2" gives the body its second stored shape; the target is cast to
        // MedicineSpoonView because only spoons are recorded as targets in state "0".
        switchHoldState("2");
        //回到夹起之前的位置
        MedicineSpoonView medicineSpoonView = (MedicineSpoonView) recordEntity.targetView;
        if (null != medicineSpoonView) {
            medicineSpoonView.backToInitLocation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    //滤纸脱离药匙
                    holdSlideView.removeView(FilterPaperView.this);
                }
            });
        }
    }

    /**
     * 第一步：滤纸移至垃圾桶上方
     */
    private void throw1MoveFilterPaperToTrashcanTop(final CollisionRecordEntity recordEntity) {
        //moveTOTrashcan
        TrashcanView trashcanView = (TrashcanView) recordEntity.targetView;
        // The paper's bottom centre is aligned with the trash can's top centre.
        float trashcanViewCenterX = trashcanView.getX() + trashcanView.getMeasuredWidth() / 2f;
        float trashcanViewCenterY = trashcanView.getY();
        //得到滤纸底部中心在屏幕中的位置
        float filterPaperViewCenterX = getX() + getMeasuredWidth() / 2f;
        float filterPaperViewCenterY = getY() + getMeasuredHeight();
        ObjectAnimator tx = ObjectAnimator.ofFloat(FilterPaperView.this, "translationX", getTranslationX(), getTranslationX() + (trashcanViewCenterX - filterPaperViewCenterX));
        ObjectAnimator ty = ObjectAnimator.ofFloat(FilterPaperView.this, "translationY", getTranslationY(), getTranslationY() + (trashcanViewCenterY - filterPaperViewCenterY));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tx, ty);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                throw2FilterPaperIntoTrashcan(recordEntity);
            }
        });
        animatorSet.setDuration(500);
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    /**
     * 第二步：滤纸掉落至垃圾桶
     */
    private void throw2FilterPaperIntoTrashcan(CollisionRecordEntity recordEntity) {
        //moveTOTrashcan
        int measuredHeight = getMeasuredHeight();
        // After a 1 second pause the paper falls by its own height over 1 second, then is hidden
        // with GONE so it no longer takes part in layout.
        ObjectAnimator ty = ObjectAnimator.ofFloat(FilterPaperView.this, "translationY", getTranslationY(), getTranslationY() + measuredHeight);
        ty.setStartDelay(1000);
        ty.setDuration(1000);
        ty.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        ty.start();
        collectAnimator(ty);
    }

    @Override
    public void doActionDown() {
        super.doActionDown();
        initData();
        // The body view is cached on first press, so later presses skip the lookup.
        if (null == filterPaperBodyView) {
            filterPaperBodyView = (FilterPaperBodyView) getTargetFuncView("expChFilterPaperfilterPaper");
        }
        if (null != holdRecordEntities) {
            holdRecordEntities.clear();
        }
        // State "0" offers only spoons in state "0"; state "2" offers every trash can regardless
        // of its state; state "1" offers nothing, so a press during the wiggle adds no targets.
        if (getState().equalsIgnoreCase("0")) {//滤纸铺设第一步：夹起滤纸
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                final View targetView = holdSlideView.slideViews.get(i);
                if (targetView instanceof MedicineSpoonView) {
                    if (((MedicineSpoonView) targetView).getState().equalsIgnoreCase("0")) {
                        //药匙空闲状态
                        addOneRecordEntity(targetView);
                    }
                }
            }
        }
        if (getState().equalsIgnoreCase("2")) {//drop
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                final View targetView = holdSlideView.slideViews.get(i);
                if (targetView instanceof TrashcanView) {
                    addOneRecordEntity(targetView);
                }
            }
        }
    }

    @Override
    public void doActionUp(Region upRegion) {
        super.doActionUp(upRegion);
    }

    @Override
    public void doActonMove(Region movingRegion, float transXOnceMove, float transYOnceMove) {
        super.doActonMove(movingRegion, transXOnceMove, transYOnceMove);
    }

    @Override
    public boolean doCollisionAndUp(CollisionRecordEntity recordEntity) {
        // The three steps run in this order on the same thread: the state is set, the paper jumps,
        // and the wiggle starts; wipe4 follows from the wiggle's end listener.
        if (getState().equalsIgnoreCase("0")) {
            //滤纸铺设第一步：夹起滤纸
            wipe1();
            //滤纸铺设第二步：move
            wipe2(recordEntity);
            //滤纸铺设第三步：wiggle
            wipe3(recordEntity);
            return true;
        }

        // Only state "2" can reach disposal, since the trash cans are recorded as targets only in
        // that state.
        if (getState().equalsIgnoreCase("2")) {
            //drop
            throw1MoveFilterPaperToTrashcanTop(recordEntity);
            return true;
        }

        return super.doCollisionAndUp(recordEntity);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch event to this group's own onTouchEvent, so its children
        // never receive touches.
        return true;
    }

    @Override
    public void switchHoldState(String state) {
        super.switchHoldState(state);
        // Keeps the body view's shape in step with the group state after the superclass records
        // it.
        filterPaperBodyView.switchState(state);
    }
}
