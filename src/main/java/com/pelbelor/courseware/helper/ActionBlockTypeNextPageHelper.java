/*
 * Block action that posts nextPage to the slide view, doing nothing when slideView is null.
 */
package com.pelbelor.courseware.helper;

/**
 * 跳转到下一页
 */
public class ActionBlockTypeNextPageHelper extends BaseBlockHelper {
    @Override
    public void execute() {
        super.execute();
        if (null != slideView) {//在主线程执行
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.nextPage();
                }
            });
        }
    }
}
