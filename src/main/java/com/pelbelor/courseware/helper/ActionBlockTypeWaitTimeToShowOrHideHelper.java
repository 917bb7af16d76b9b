package com.pelbelor.courseware.helper;

import com.pelbelor.courseware.entity.Presentation;

/**
 * 延时显示或者隐藏: five components, as the slide view reads them at page open: 1 the seconds, 3 the choice
 * (显示 or 隐藏), 4 the target. The target fades in or out over those seconds.
 */
public class ActionBlockTypeWaitTimeToShowOrHideHelper extends BaseAnimShowOrHideByAfewHelper {

    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.size() != 5) return;
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean choose = componentsBeans.get(3);
        animTime = millis(componentsBeans.get(1));
        showOrHide = choose.ChooseList.get(choose.ChooseIndex);
        targetView = getTargetView(componentsBeans.get(4).TargetId, componentsBeans.get(4).TargetName);
        doAfewTimeAnim();
    }
}
