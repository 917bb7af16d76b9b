/*
 * Represents the copper oxide bottle with its stopper, adding nothing to BaseBottleBodyView; each
 * constructor only passes its arguments to the matching superclass constructor.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

/**
 * 氧化铜瓶子和塞子的组合体
 *
 */
public class CuOBottleBodyView extends BaseBottleBodyView {


    public CuOBottleBodyView(Context context) {
        super(context);
    }


    public CuOBottleBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuOBottleBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from Lollipop on, so this one is marked for
     * API 21 and up.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CuOBottleBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
