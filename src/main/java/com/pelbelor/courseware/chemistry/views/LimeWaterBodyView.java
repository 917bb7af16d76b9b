/*
 * Bottle body of the lime-water bottle, a plain BaseChemistryView that the lid looks for among its
 * siblings as its collision target.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 石灰水主体
 */
public class LimeWaterBodyView extends BaseChemistryView {

    public LimeWaterBodyView(Context context) {
        super(context);
    }

    public LimeWaterBodyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LimeWaterBodyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor is limited to API 21 and up, matching the View constructor it forwards to.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LimeWaterBodyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
