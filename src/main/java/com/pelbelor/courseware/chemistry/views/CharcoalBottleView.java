/*
 * A group view for the charcoal bottle that CharcoalBottleCoveView needs as its direct parent.
 * That cover sets this group's state to "1" after closing and to "2" after opening, and
 * switchHoldState here only passes the value to the superclass.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class CharcoalBottleView extends BaseChemistryGroup {

    public CharcoalBottleView(Context context) {
        super(context);
    }

    public CharcoalBottleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharcoalBottleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public CharcoalBottleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void switchHoldState(String holdState) {
        super.switchHoldState(holdState);
    }


}
