/*
 * A chemistry view for the crucible tongs body that maps a click id to one of its configured shape
 * states. It first lets the superclass switch the state, then applies the chosen look through
 * holdSlideView.fillTargetViewState.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class CrucibleTongsBodyView extends BaseChemistryView {

    public CrucibleTongsBodyView(Context context) {
        super(context);
    }

    public CrucibleTongsBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrucibleTongsBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public CrucibleTongsBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * fun 手动控制状态
     * param clickId 目标状态，从"0"开始
     **/
    @Override
    public void switchState(String clickId) {
        super.switchState(clickId);
        // A clickId that is null, or a shapeStateList shorter than the index a case needs, throws
        // an exception inside this block; it is printed, and the view keeps whatever the
        // superclass applied.
        try {
            // The ids do not follow list order: "0" uses defaultState, "1" uses index 1, "2" uses
            // index 0 and "3" uses index 2. Any other id applies nothing here.
            switch (clickId) {
                case "0":
                    holdSlideView.fillTargetViewState(this, defaultState);
                    break;
                case "1":
                    holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(1));
                    break;
                case "2":
                    holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(0));
                    break;
                case "3":
                    holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(2));
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
