/*
 * An image view for the left balance tray, built on PPTImageView. It holds a weight and a
 * TrayChangeListener. No method here assigns weight, so getWeight reads 0. PhBeakerView treats
 * instances as drop targets when a drag ends.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;

import com.pelbelor.courseware.PPTImageView;

public class PhBalanceTrayLeft extends PPTImageView {

    private float weight;

    private TrayChangeListener listener;

    public PhBalanceTrayLeft(Context context) {
        super(context);
    }

    public PhBalanceTrayLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhBalanceTrayLeft(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public float getWeight() {
        return weight;
    }

    public void setListener(TrayChangeListener listener) {
        this.listener = listener;
    }
}
