/*
 * Block action that jumps to a slide by id. It takes the id from the first "SlideChoose" component
 * with a non-empty SlideId and posts toWhichPage with it.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * 跳转到指定页
 */
public class ActionBlockTypeGoToPageHelper extends BaseBlockHelper {
    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.isEmpty()) return;

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = null;
        for (int j = 0; j < componentsBeans.size(); j++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(j);
            // Type is matched ignoring case, and the first qualifying component wins. Components
            // with an empty SlideId are skipped, so a later one with an id can still be used.
            if (null != bean && !TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("SlideChoose") && !TextUtils.isEmpty(bean.SlideId)) {
                componentsBean = componentsBeans.get(j);
                break;
            }
        }
        // No qualifying component means no jump.
        if (componentsBean == null) return;

        // Copied into a local so the posted Runnable can capture it.
        String slideId = componentsBean.SlideId;

        if (null != slideView) {//在主线程执行
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.toWhichPage(slideId);
                }
            });
        }
    }
}
