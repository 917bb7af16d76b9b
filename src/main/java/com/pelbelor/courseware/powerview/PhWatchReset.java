/*
 * Reset button image of the stopwatch; it only passes the context to PPTImageView.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;

import com.pelbelor.courseware.PPTImageView;

/**
 * describe: 秒表的复位按钮
 **/
public class PhWatchReset extends PPTImageView {
    public PhWatchReset(Context context) {
        super(context);
    }
}
