package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.entity.Presentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 延时入场动画: after its delay (the block's input, in seconds) the target comes in. The ChooseIndex of the block's
 * first choice is the animation type (0 move in, 1 move out, 2 wipe in, 3 wipe out), of its second the edge
 * (0 top, 1 bottom, 2 left, 3 right). Each ShapeChoose target runs in turn (the slide view hid it at page open).
 */
public class AnimationBlockDelayEnterHelper extends BaseAnimBlockHelper {

    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null) return;
        List<View> targets = new ArrayList<>();
        int chooses = 0;
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean : componentsBeans) {
            if (componentsBean == null || TextUtils.isEmpty(componentsBean.Type)) continue;
            if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                targets.add(getTargetView(componentsBean.TargetId, componentsBean.TargetName));
            } else if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                if (chooses++ == 0) {
                    animType = componentsBean.ChooseIndex;
                } else {
                    startDirection = componentsBean.ChooseIndex;
                }
            } else if (componentsBean.Type.contains("nput")) {
                delayTime = millis(componentsBean);
            }
        }
        for (View target : targets) {
            targetView = target;
            doDelayFormAnim();
        }
    }
}
