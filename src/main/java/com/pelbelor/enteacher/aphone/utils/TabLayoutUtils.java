package com.pelbelor.enteacher.aphone.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import zhl.common.utils.DensityUtils;

/**
 * Narrows the indicator of a tab bar by giving every tab view a left and right margin (in dp), so
 * the indicator, which spans the tab view, is shorter than the tab's slot.
 */
public class TabLayoutUtils {

    /** Takes the tab bar as a ViewGroup so both the material and the support TabLayout fit. */
    public static void setTabIndicatorPadding(ViewGroup tabLayout, int leftDip, int rightDip) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        View stripView = tabLayout.getChildAt(0);
        if (!(stripView instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) stripView;
        int left = DensityUtils.dp2px(tabLayout.getContext(), leftDip);
        int right = DensityUtils.dp2px(tabLayout.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }

    public static void setIndicatorMargin(ViewGroup tabLayout, int leftDip, int rightDip) {
        setTabIndicatorPadding(tabLayout, leftDip, rightDip);
    }
}
