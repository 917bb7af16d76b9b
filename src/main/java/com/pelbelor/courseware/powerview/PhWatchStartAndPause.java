/*
 * Start and pause button image of the stopwatch; it only passes the context to PPTImageView.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;

import com.pelbelor.courseware.PPTImageView;

/**
 * describe: 秒表的启动/暂停按钮
 **/
public class PhWatchStartAndPause extends PPTImageView {
    public PhWatchStartAndPause(Context context) {
        super(context);
    }
}
