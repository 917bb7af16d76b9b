package com.pelbelor.courseware.helper;

import android.view.View;

import com.pelbelor.courseware.entity.Presentation;

import java.util.ArrayList;

/**
 * 隐藏多个目标: as the single-target block, with the choice 显示多个 or 隐藏多个 and component 4 naming its
 * targets in TargetIds. All of them fade together.
 */
public class ActionBlockTypeWaitTimeToMutilShowOrHideHelper extends BaseAnimShowOrHideMultiByAfewHelper {

    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.size() != 5 || componentsBeans.get(4).TargetIds == null) return;
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean choose = componentsBeans.get(3);
        animTime = millis(componentsBeans.get(1));
        showOrHide = choose.ChooseList.get(choose.ChooseIndex);
        targetViews = new ArrayList<>();
        for (String targetId : componentsBeans.get(4).TargetIds) {
            View view = getTargetView(targetId, null);
            if (view != null) targetViews.add(view);
        }
        doAfewTimeAnim();
    }
}
