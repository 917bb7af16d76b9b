/*
 * Lets a cover view snap onto and off bottle groups on the chemistry slide. On press, doActionDown
 * records every placed chemistry group that has a child whose shape func contains "bottle". On
 * release, doCollisionAndUp and doLeaveAndUp compare this view's state with the target's state. If
 * both are "2", closeCove animates the cover onto the target and sets both states to "1". If both
 * are "1" when leaving, openCove moves it aside and sets both to "2". Any other pair of states is
 * left to the superclass.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.chemistry.ChemistryHelper;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

public class BottleCoveView extends BaseChemistryGroup {


    public BottleCoveView(Context context) {
        super(context);
        initCoveView(context);
    }

    public BottleCoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCoveView(context);
    }

    public BottleCoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCoveView(context);
    }

    @RequiresApi(api = 21)
    public BottleCoveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCoveView(context);
    }

    private void initCoveView(Context context) {

    }

    /**
     * Rebuilds the candidate list on every press: initData runs first so this view has a state
     * before any release, and old records are cleared so groups from an earlier drag do not
     * linger.
     */
    @Override
    public void doActionDown() {
        super.doActionDown();
        initData();
        if (holdRecordEntities != null) {
            holdRecordEntities.clear();
        }
        //遍历 所有已经放置好的组件
        for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
            View slideView = holdSlideView.slideViews.get(i);
            if (slideView instanceof BaseChemistryGroup) {
                BaseChemistryGroup chemistryView = (BaseChemistryGroup) slideView;
                //如果是瓶子主体，添加到可参与列表中
                int childCount = chemistryView.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View subView = chemistryView.getChildAt(j);
                    if (subView != null) {
                        // Each child's tag must be null or a WaitBlockEntity, or this cast throws
                        // a ClassCastException.
                        WaitBlockEntity entity = (WaitBlockEntity) subView.getTag();
                        if (entity != null) {
                            Presentation.Slide.Shape shape = entity.shape;
                            if (shape != null) {
                                if (!TextUtils.isEmpty(shape.func)) {
                                    // Case-sensitive substring match, so a func such as
                                    // "expChCharcoalBottlebottle" qualifies because it ends in
                                    // "bottle", while a func that has only "Bottle" does not.
                                    if (shape.func.contains("bottle")) {
                                        //可参与的组件，需要用record记录下来
                                        addOneRecordEntity(slideView);
                                        // Stops scanning this group's children so a group with
                                        // several matching children is recorded once.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns true only when it closes the cover itself; otherwise the superclass result is passed
     * back.
     */
    @Override
    public boolean doCollisionAndUp(final CollisionRecordEntity collisionRecordEntity) {
        BaseChemistryGroup toView = (BaseChemistryGroup) collisionRecordEntity.targetView;
        String fromState = getState();
        String toState = toView.getState();
        //如果都是"2"，就盖上，否者交给父类自己处理
        if (fromState.equalsIgnoreCase("2")) {
            if (toState.equalsIgnoreCase("2")) {
                closeCove(collisionRecordEntity);
                return true;
            }
        }
        return super.doCollisionAndUp(collisionRecordEntity);
    }


    /**
     * Mirrors doCollisionAndUp for leaving a target: both states must be "1" to trigger openCove
     * and return true.
     */
    @Override
    public boolean doLeaveAndUp(final CollisionRecordEntity collisionRecordEntity) {
        BaseChemistryGroup toView = (BaseChemistryGroup) collisionRecordEntity.targetView;
        String fromState = getState();
        String toState = toView.getState();
        //如果都是盖子初始位置，就都是"1"，打开，否者交给父类自己处理
        if (fromState.equalsIgnoreCase("1")) {
            if (toState.equalsIgnoreCase("1")) {
                openCove(collisionRecordEntity);
                return true;
            }
        }
        return super.doLeaveAndUp(collisionRecordEntity);
    }

    /**
     * Aligns horizontal centres and places this view 20 above the target's getActualY, turning it
     * 180 degrees more over 80 ms. Deltas are added to the current translation. For example, seaX
     * 100 and toX 160 add 60 to translationX, and centerY 300 with target Y 200 gives toY 180,
     * adding -120 to translationY.
     */
    private void closeCove(final CollisionRecordEntity collisionRecordEntity) {
        float seaX = ChemistryHelper.getActualCenterX(this);
        float toX = ChemistryHelper.getActualCenterX(collisionRecordEntity.targetView);
        float centerY = ChemistryHelper.getActualY(this);
        float toY = ChemistryHelper.getActualY(collisionRecordEntity.targetView) - 20;
        ObjectAnimator transXA = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + (toX - seaX));
        ObjectAnimator transYA = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + (toY - centerY));
        ObjectAnimator rotationA = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() + 180);
        AnimatorSet transAnimSet = new AnimatorSet();
        transAnimSet.playTogether(transXA, transYA, rotationA);
        transAnimSet.setDuration(80);
        transAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet also calls onAnimationEnd after a cancel, so both states still
                // switch to "1" if the animation is cut short.
                BaseChemistryGroup targetVeiw = (BaseChemistryGroup) collisionRecordEntity.targetView;
                targetVeiw.switchHoldState("1");
                switchHoldState("1");
            }
        });
        transAnimSet.start();
        collectAnimator(transAnimSet);
    }

    /**
     * Parks the cover to the left of the target with a gap of a third of its own width, bottoms
     * aligned, and turns it back by 180 degrees. For example, a target X of 400 and a width of 60
     * give toViewX = 400 - 60 - 20 = 320.
     */
    private void openCove(final CollisionRecordEntity collisionRecordEntity) {
        float coveX = ChemistryHelper.getActualX(this);
        float toViewX = ChemistryHelper.getActualX(collisionRecordEntity.targetView) - ChemistryHelper.getActualWidth(this) - ChemistryHelper.getActualWidth(this) / 3.0F;
        float coveY = ChemistryHelper.getActualY_Bottom(this);
        float toViewY = ChemistryHelper.getActualY_Bottom(collisionRecordEntity.targetView);
        ObjectAnimator transXA = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + (toViewX - coveX));
        ObjectAnimator transYA = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + (toViewY - coveY));
        ObjectAnimator rotationA = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() - 180);
        AnimatorSet transAnimSet = new AnimatorSet();
        transAnimSet.playTogether(transXA, transYA, rotationA);
        transAnimSet.setDuration(80);
        transAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on end or cancel, setting both views to "2".
                BaseChemistryGroup targetVeiw = (BaseChemistryGroup) collisionRecordEntity.targetView;
                targetVeiw.switchHoldState("2");
                switchHoldState("2");
            }
        });
        transAnimSet.start();
        collectAnimator(transAnimSet);
    }

    /**
     * Needs holdShape.extensionStyle to be non-null; a missing or empty chemistryState becomes
     * "1", the state that openCove expects.
     */
    @Override
    public void initData() {
        super.initData();
        //如果没有配置state，赋默认初始状态
        if (TextUtils.isEmpty(holdShape.extensionStyle.chemistryState)) {
            holdShape.extensionStyle.chemistryState = "1";
        }
    }
}
