/*
 * Block action that stops a lottie view. It takes the target from the first "ShapeChoose"
 * component and, if that target is a PPTLottieView, posts stopLottie to the slide view.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTLottieView;
import com.pelbelor.courseware.entity.Presentation;

/**
 * 停止lottie
 */
public class ActionBlockLottieStopHelper extends BaseBlockHelper {
    private String targetName;
    private String targetId;

    @Override
    public void execute() {
        super.execute();
        if (null == slideView) return;
        if (null == componentsBeans || componentsBeans.isEmpty()) return;

        for (int j = 0; j < componentsBeans.size(); j++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(j);
            if (null == componentsBean || TextUtils.isEmpty(componentsBean.Type)) continue;


            if (componentsBean.Type.equals("ShapeChoose")) {
                //参数解析 找到targetId
                targetId = componentsBean.TargetId;
                targetName = componentsBean.TargetName;
                // Stops at the first ShapeChoose, so later ones are ignored. The fields persist
                // across calls, so a block without one reuses the previous target.
                break;
            }
        }

        View targetView = getTargetView(targetId, targetName);
        if (targetView instanceof PPTLottieView) {
            PPTLottieView lottieView = (PPTLottieView) targetView;
            if (null != slideView) {//在主线程执行
                slideView.post(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.stopLottie();
                    }
                });
            }
        }
    }
}
