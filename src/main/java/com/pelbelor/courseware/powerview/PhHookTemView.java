package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.view.View;

/**
 * describe: 杠杆尺钩子上的临时视图。不可见，随尺子一起转动，记下上一次的屏幕位置，
 * 让 PhLevel 能算出挂在钩子上的钩码要跟着移动的距离
 **/
public class PhHookTemView extends View {
    private final int[] oldLocation = new int[2];

    public PhHookTemView(Context context) {
        super(context);
    }

    /**
     * The array is kept and updated in place by PhLevel.
     */
    public int[] getOldLocation() {
        return oldLocation;
    }
}
