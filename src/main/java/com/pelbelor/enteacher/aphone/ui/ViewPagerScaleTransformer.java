/*
 * Shrinks ViewPager pages as they move away from centre. The scale falls linearly from 1 at
 * position 0 to MIN_SCALE at positions -1 and 1, and stays at MIN_SCALE beyond that range.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import compat.view.helper.ViewScaler;

/**
 * ViewPager 转换器
 */

public class ViewPagerScaleTransformer   implements ViewPager.PageTransformer {

    // 缩放比例
    public static final float MIN_SCALE = 0.90f;

    @Override
    public void transformPage(View page, float position) {

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewScaler.setScaleX(page, MIN_SCALE);
            ViewScaler.setScaleY(page, MIN_SCALE);
        } else if (position <= 0) { // [-1,0]
            // Example: position -0.5 gives 0.90 + 0.10 * 0.5 = 0.95.
            float scale=MIN_SCALE + (1 - MIN_SCALE) * (1 + position);
            ViewScaler.setScaleX(page,scale);
            ViewScaler.setScaleY(page, scale);
        } else if (position <= 1) { // (0,1]
            // Example: position 0.25 gives 0.90 + 0.10 * 0.75 = 0.975, and position 1 gives
            // exactly MIN_SCALE.
            float scale=MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            ViewScaler.setScaleX(page,scale);
            ViewScaler.setScaleY(page, scale);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            ViewScaler.setScaleX(page, MIN_SCALE);
            ViewScaler.setScaleY(page, MIN_SCALE);
        }
    }
}
