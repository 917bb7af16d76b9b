/*
 * Shows the gauze body's two frames. State "0" fills the default state, "1" fills the first entry
 * of the shape's state list, and any other string leaves the view unchanged.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

/**
 * 石棉网的个体
 */
public class AsbestosBodyView extends BaseChemistryView {
    public AsbestosBodyView(Context context) {
        super(context);
    }

    public AsbestosBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsbestosBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AsbestosBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void switchState(String state) {
        super.switchState(state);
        try {
            switch (state) {
                case "0":
                    holdSlideView.fillTargetViewState(this, defaultState);
                    break;
                case "1":
                    holdSlideView.fillTargetViewState(this, holdShape.shapeStateList.get(0));
                    break;
            }
        } catch (Exception e) {
            // A null state or an empty state list throws here; the exception is printed and the
            // frame stays as it was.
            e.printStackTrace();
        }
    }
}
