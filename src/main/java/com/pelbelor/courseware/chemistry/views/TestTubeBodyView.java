/*
 * Test-tube body view that restyles itself through holdSlideView after the base switchState has
 * run. State "1" restores defaultState, and state "2" applies the first shape state of holdShape.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class TestTubeBodyView extends BaseChemistryView{

    public TestTubeBodyView(Context context) {
        super(context);
    }

    @Override
    public void switchState(String state) {
        super.switchState(state);

        // Switching on a null string throws NullPointerException. Any other unmatched value keeps
        // only what super.switchState did.
        switch (state) {
            case "1":
                holdSlideView.fillTargetViewState(this, defaultState);
                break;

            case "2":
                // Throws IndexOutOfBoundsException if holdShape.shapeStateList is empty.
                holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(0));
                break;
            default:
                break;
        }
    }

    public TestTubeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestTubeBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TestTubeBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
