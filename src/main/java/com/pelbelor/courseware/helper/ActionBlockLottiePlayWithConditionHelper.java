/*
 * Block action that plays a lottie view with a chosen speed and loop mode. When the mode is "不循环"
 * it pauses through pauseThread after posting playback. The end or cancel callback then calls
 * resumeThread. cancel() stops the stored view.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTLottieView;
import com.pelbelor.courseware.entity.Presentation;

/**
 * 播放lottie
 */
public class ActionBlockLottiePlayWithConditionHelper extends BaseBlockHelper {
    private String speed;
    private String loop;
    private String targetName;
    private String targetId;
    /**
     * Kept so cancel() can stop the view this action started; null until execute finds a
     * PPTLottieView target.
     */
    private PPTLottieView lottieView;

    @Override
    public void cancel() {
        super.cancel();
        if (lottieView != null) {
            lottieView.stopLottie();
        }
    }

    @Override
    public void execute() {
        super.execute();
        if (null == slideView) return;
        if (null == componentsBeans || componentsBeans.isEmpty()) return;

        for (int j = 0; j < componentsBeans.size(); j++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(j);
            if (null == componentsBean || TextUtils.isEmpty(componentsBean.Type)) continue;

            if (componentsBean.Type.equals("Choose") && componentsBean.ChooseList != null) {//设置倍数或循环方式
                //参数解析，如果是choose。选中的值需要取ChooseList这个数组中的第ChooseIndex个值
                int chooseIndex = componentsBean.ChooseIndex;
                // A Choose list is classified only by its size: more than two options is the speed
                // choice, exactly two is the loop choice. For example, a list of three speeds sets
                // speed, while a list of two loop modes sets loop. Lists of zero or one option are
                // ignored.
                if (componentsBean.ChooseList.size() > 2) {
                    speed = componentsBean.ChooseList.get(chooseIndex);
                } else if (componentsBean.ChooseList.size() == 2) {
                    loop = componentsBean.ChooseList.get(chooseIndex);
                }
            }

            // Matches are checked independently of the Choose test, and the last ShapeChoose sets
            // the target.
            if (componentsBean.Type.equals("ShapeChoose")) {
                //参数解析 找到targetId
                targetId = componentsBean.TargetId;
                targetName = componentsBean.TargetName;
            }
        }

        View targetView = getTargetView(targetId, targetName);
        if (targetView instanceof PPTLottieView) {
            lottieView = (PPTLottieView) targetView;
            if (null != slideView) {//在主线程执行
                slideView.post(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.playLottie(speed, loop, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Only the non-looping mode resumes, matching the only case in
                                // which execute pauses; the cancel callback does the same, so
                                // stopping early also resumes.
                                if (!TextUtils.isEmpty(loop) && loop.equalsIgnoreCase("不循环")) {
                                    resumeThread();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (!TextUtils.isEmpty(loop) && loop.equalsIgnoreCase("不循环")) {
                                    resumeThread();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                });
            }

            // Called after posting, so the playback and its callbacks are queued before the pause.
            // Any other loop value returns at once.
            if (!TextUtils.isEmpty(loop) && loop.equalsIgnoreCase("不循环")) {
                pauseThread();
            }
        }
    }
}
