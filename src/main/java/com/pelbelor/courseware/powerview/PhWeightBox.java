package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * describe: 砝码盒，放进来的砝码留在盒里各自的位置
 **/
public class PhWeightBox extends PhViewGroup {
    public PhWeightBox(Context context) {
        super(context);
    }

    @Override
    protected void handleOtherFunction() {
        showAllShapes();
    }

    /**
     * The weights in the box stay touchable, so they can be taken out.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
