/*
 * Block action that posts getStar to the slide view to light the current page's star. It does
 * nothing when slideView is null.
 */
package com.pelbelor.courseware.helper;

/**
 * 点亮星星
 */
public class ActionBlockTypeLightUpStarHelper extends BaseBlockHelper {

    @Override
    public void execute() {
        super.execute();
        if (null != slideView) {//在主线程执行
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.getStar();
                }
            });
        }
    }
}
