/*
 * Block action that hides one view on the slide. It takes the target id and name from a
 * "ShapeChoose" component, resolves the view through getTargetView and posts hideTargetView.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.entity.Presentation;

/**
 * 隐藏
 */
public class ActionBlockTypeHideHelper extends BaseBlockHelper {
    @Override
    public void execute() {
        super.execute();
        // Locals rather than fields, so each execute starts from null and never reuses a target
        // from an earlier run.
        String targetId = null, targetName = null;
        if (componentsBeans != null && !componentsBeans.isEmpty()) {
            for (int j = 0; j < componentsBeans.size(); j++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(j);
                // Type is matched ignoring case, and only components with a non-empty TargetId
                // count. Later matches overwrite earlier ones, so the last qualifying component
                // decides.
                if (null != bean && !TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(bean.TargetId)) {
                    targetId = componentsBeans.get(j).TargetId;
                    targetName = componentsBeans.get(j).TargetName;
                }
            }
        }

        View targetView = getTargetView(targetId, targetName);
        // The action runs only when a view was resolved and a slide view exists.
        if (null != targetView && null != slideView) {//在主线程执行
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.hideTargetView(targetView);
                }
            });
        }
    }
}
