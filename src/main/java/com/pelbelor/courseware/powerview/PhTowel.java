package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * describe: 毛巾，固体可放在上面
 **/
public class PhTowel extends PhViewGroup {
    public PhTowel(Context context) {
        super(context);
    }

    @Override
    protected void handleOtherFunction() {
        showAllShapes();
    }

    /**
     * A solid lying on the towel stays touchable.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
