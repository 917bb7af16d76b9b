/*
 * Group that holds the lime-water bottle's body and lid; the lid finds its siblings through it and
 * switches its hold state.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 石灰水瓶子
 */
public class LimeWaterBottleView extends BaseChemistryGroup {

    public LimeWaterBottleView(Context context) {
        super(context);
    }

    public LimeWaterBottleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LimeWaterBottleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LimeWaterBottleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passes the state straight to the base; the lid sets "2" when it has been lifted off and "1"
     * when it is pressed back on.
     */
    @Override
    public void switchHoldState(String state) {
        super.switchHoldState(state);
    }
}
