package com.pelbelor.courseware.entity;

import android.widget.ImageView;
import android.widget.Space;

import com.pelbelor.courseware.PPTHomeControl;

/**
 * What a slide view holds of the screen around it.
 */
public class SlideHoldOutSideEntity {
    public PPTHomeControl homeControl;
    public ImageView ivBg;
    public Space bt_evaluate;
}
