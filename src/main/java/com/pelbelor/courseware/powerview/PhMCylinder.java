/*
 * Plain image view serving as the measuring cylinder's glass; it only passes the three standard
 * view constructors through to PPTImageView.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;

import com.pelbelor.courseware.PPTImageView;

/**
 * describe: 量筒壳子
 **/
public class PhMCylinder extends PPTImageView {

    public PhMCylinder(Context context) {
        super(context);
    }

    public PhMCylinder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhMCylinder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
