/*
 * Block action that plays a lottie view once on the slide. It reads a speed from a "Choose"
 * component and the target from a "ShapeChoose" component, then posts playback with the fixed loop
 * value "不循环" and no listener.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTLottieView;
import com.pelbelor.courseware.entity.Presentation;

/**
 * 播放lottie
 */
public class ActionBlockLottiePlayHelper extends BaseBlockHelper {
    private String speed;
    private String targetId;
    private String targetName;

    @Override
    public void execute() {
        super.execute();
        if (null == slideView) return;
        if (null == componentsBeans || componentsBeans.isEmpty()) return;

        // When several components match, the last one wins. speed and the target are fields, so a
        // value found on an earlier execute stays in use if this block lacks that component.
        for (int j = 0; j < componentsBeans.size(); j++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(j);
            if (null == componentsBean || TextUtils.isEmpty(componentsBean.Type)) continue;

            if (componentsBean.Type.equals("Choose")) {//设置倍数
                //参数解析，如果是choose。选中的值需要取ChooseList这个数组中的第ChooseIndex个值
                int chooseIndex = componentsBean.ChooseIndex;
                // ChooseIndex is used directly as an index into ChooseList, so it must lie within
                // the list.
                speed = componentsBean.ChooseList.get(chooseIndex);
            } else if (componentsBean.Type.equals("ShapeChoose")) {
                //参数解析 找到targetId
                targetId = componentsBean.TargetId;
                targetName = componentsBean.TargetName;
            }
        }

        View targetView = getTargetView(targetId, targetName);
        // Any other view type, or no view, ends the action without playing.
        if (targetView instanceof PPTLottieView) {
            PPTLottieView lottieView = (PPTLottieView) targetView;
            if (null != slideView) {//在主线程执行
                slideView.post(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.playLottie(speed, "不循环", null);
                    }
                });
            }
        }
    }
}
