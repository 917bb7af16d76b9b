/*
 * Base for bottle groups whose cap moves along with them. On touch down it computes its own moving
 * region, then scans the slide's views for the first BottleCoveView whose region intersects it.
 * During a move, that cap receives the same dx and dy so bottle and cap travel together.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

/**
 * 瓶子类的单动画帧父类(联动盖子）
 */
public abstract class BaseBottleBodyView extends BaseChemistryGroup {

    public BaseBottleBodyView(Context context) {
        super(context);
    }

    public BaseBottleBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBottleBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseBottleBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private BottleCoveView bottleCoveView;
    @Override
    public void doActionDown() {
        super.doActionDown();
        //1.骨架所有移动区域的计算，并且保存下来
        bottleCoveView = null;
        // Zero offsets compute the region at the bottle's current position.
        motionEventHelper.collisionCheckWhenMovingNoMatterMoveOrRotation(this, 0, 0);
        //2.盖子，与下部骨架组区域的相交计算
        for (int t = 0; t < holdSlideView.slideViews.size(); t++) {
            View view = holdSlideView.slideViews.get(t);
            if (view instanceof BottleCoveView) {
                BottleCoveView bView = (BottleCoveView) view;
                bView.motionEventHelper.collisionCheckWhenMovingNoMatterMoveOrRotation(view, 0, 0);
                // The inherited holdRefRegion receives the intersection of the bottle's and the
                // cap's moving regions.
                holdRefRegion.op(motionEventHelper.movingRegion, bView.motionEventHelper.movingRegion, Region.Op.INTERSECT);
                if (!holdRefRegion.isEmpty()) {
                    //盖子与瓶身区域相交
                    bottleCoveView = bView;
                    // Only the first overlapping cap in slideViews order is linked.
                    break;
                }
            }
        }
    }

    @Override
    public void doActonMove(Region holdRefRegion, float dx, float dy) {
        super.doActonMove(holdRefRegion, dx, dy);
        // With no linked cap, only the bottle itself moves.
        if (bottleCoveView != null) {
            //盖子跟随瓶身同步移动
            bottleCoveView.setTranslationX(bottleCoveView.getTranslationX() + dx);
            bottleCoveView.setTranslationY(bottleCoveView.getTranslationY() + dy);
        }
    }
}
