package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * The page comes in. The block's first choice names the kind (a SlideAnimTypeEnum name), its second
 * the direction (a SlideAnimOrientationEnum name); its first input is the length, its second the delay, in seconds.
 */
public class AnimationBlockSlideDelayEnterHelper extends BaseBlockSlideDelayEnterAnimHelper {

    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null) return;
        int chooses = 0;
        int inputs = 0;
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean : componentsBeans) {
            if (componentsBean == null || TextUtils.isEmpty(componentsBean.Type)) continue;
            if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                String chosen = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                if (chooses++ == 0) {
                    animTypeDesc = chosen;
                } else {
                    animDirection = chosen;
                }
            } else if (componentsBean.Type.contains("nput")) {
                long time = millis(componentsBean);
                if (inputs++ == 0) {
                    durationTime = time;
                } else {
                    delayTime = time;
                }
            }
        }
        doDelayFormAnim();
    }
}
