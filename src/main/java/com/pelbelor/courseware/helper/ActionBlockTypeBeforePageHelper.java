/*
 * Block action that posts prePage to the slide view, doing nothing when slideView is null.
 */
package com.pelbelor.courseware.helper;

/**
 * @desc 上一页
 */
public class ActionBlockTypeBeforePageHelper extends BaseBlockHelper {

    @Override
    public void execute() {
        super.execute();
        if (null != slideView) {//在主线程执行
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.prePage();
                }
            });
        }
    }
}
