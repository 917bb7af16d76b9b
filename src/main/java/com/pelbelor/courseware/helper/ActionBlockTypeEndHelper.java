/*
 * Block action that posts finishPPT to the slide view, doing nothing when slideView is null.
 */
package com.pelbelor.courseware.helper;

/**
 * 结束
 */
public class ActionBlockTypeEndHelper extends BaseBlockHelper {
    @Override
    public void execute() {
        super.execute();
        if (null != slideView) {//在主线程执行
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.finishPPT();
                }
            });
        }
    }
}
