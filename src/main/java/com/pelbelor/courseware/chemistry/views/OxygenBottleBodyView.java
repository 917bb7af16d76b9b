/*
 * Adds no behaviour of its own: each constructor passes its arguments to BaseChemistryView and
 * onDetachedFromWindow only calls the superclass, so everything this view does comes from
 * BaseChemistryView.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class OxygenBottleBodyView extends BaseChemistryView {


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }



    public OxygenBottleBodyView(Context context) {
        super(context);
    }

    public OxygenBottleBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public OxygenBottleBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OxygenBottleBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

}
