/*
 * Block action that posts quitPPT to the slide view, doing nothing when slideView is null.
 */
package com.pelbelor.courseware.helper;

/**
 * 退出
 */
public class ActionBlockTypeExitHelper extends BaseBlockHelper {
    @Override
    public void execute() {
        super.execute();
        if (null != slideView) {//在主线程执行
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.quitPPT();
                }
            });
        }
    }
}
