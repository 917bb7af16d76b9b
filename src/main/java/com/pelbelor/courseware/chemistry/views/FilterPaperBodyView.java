/*
 * Body of the filter paper, whose look is driven by the parent FilterPaperView: switchState maps
 * each parent state onto one of the hold shape's stored states and asks holdSlideView to fill this
 * view with it. The touch overrides only delegate to the base class.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

/**
 * 滤纸
 */
public class FilterPaperBodyView extends BaseChemistryView {

    public FilterPaperBodyView(Context context) {
        super(context);
    }


    @Override
    public void doActionDown() {
        super.doActionDown();
    }

    @Override
    public void doActonMove(Region movingRegion, float transXOnceMove, float transYOnceMove) {
        super.doActonMove(movingRegion, transXOnceMove, transYOnceMove);
    }

    @Override
    public void switchState(String parentState) {
        super.switchState(parentState);
        // State "0" restores defaultState, "1" uses the first entry of holdShape.shapeStateList
        // and "2" the second, so that list needs at least two entries; any other state changes
        // nothing after the superclass call.
        switch (parentState) {
            case "0"://空闲放置区状态
                holdSlideView.fillTargetViewState(this, defaultState);
                break;
            case "1"://空闲对折区状态
                holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(0));
                break;
            case "2"://空闲回收状态
                holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(1));
                break;
        }
    }

    public FilterPaperBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterPaperBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilterPaperBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
