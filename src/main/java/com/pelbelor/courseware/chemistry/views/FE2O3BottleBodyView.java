/*
 * Represents the iron oxide bottle with its cap on top of BaseBottleBodyView, whose behaviour it
 * inherits unchanged; all four constructors forward their arguments straight to the superclass,
 * and the four-argument one needs API 21.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

/**
 * 氧化铁瓶子和瓶盖
 */
public class FE2O3BottleBodyView extends BaseBottleBodyView {

    private BottleCoveView bottleCoveView;//瓶盖

    public FE2O3BottleBodyView(Context context) {
        super(context);
    }

    public FE2O3BottleBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FE2O3BottleBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FE2O3BottleBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
