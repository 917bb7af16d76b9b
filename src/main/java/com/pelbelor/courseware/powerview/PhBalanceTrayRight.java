/*
 * An image view for the right balance tray, built on PPTImageView. It holds a weight and a
 * TrayChangeListener. No method here changes weight, so getWeight reads 0. PhBeakerView checks for
 * it as a drop target on release.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;

import com.pelbelor.courseware.PPTImageView;

public class PhBalanceTrayRight extends PPTImageView {

    private float weight = 0;

    private TrayChangeListener listener;

    public PhBalanceTrayRight(Context context) {
        super(context);
    }

    public PhBalanceTrayRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhBalanceTrayRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public float getWeight() {
        return weight;
    }


    public void setListener(TrayChangeListener listener) {
        this.listener = listener;
    }
}
