/*
 * Tweezers body view whose look follows the hold state. After the base switchState runs, state "1"
 * fills it back to defaultState through holdSlideView, and state "2" fills it with the first shape
 * state of holdShape.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class TweezersBodyView extends BaseChemistryView{

    public TweezersBodyView(Context context) {
        super(context);
    }

    @Override
    public void switchState(String state) {
        super.switchState(state);

        // A null state throws NullPointerException here. Other strings leave only the base
        // handling in effect.
        switch (state) {
            case "1":
                holdSlideView.fillTargetViewState(this, defaultState);
                break;

            case "2":
                // Needs at least one entry in holdShape.shapeStateList, or get(0) throws.
                holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(0));
                break;
            default:
                break;
        }
    }

    public TweezersBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TweezersBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TweezersBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
