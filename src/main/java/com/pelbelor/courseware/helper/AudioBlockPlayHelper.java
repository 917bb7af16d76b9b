package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Plays the audio that the block's first AudioChoose names, and goes on with the next block at once.
 */
public class AudioBlockPlayHelper extends BaseBlockHelper {

    @Override
    public void execute() {
        super.execute();
        if (slideView == null || componentsBeans == null) return;
        for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean : componentsBeans) {
            if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("AudioChoose")) {
                playAudio(componentsBean.AudioId, slideView.getAudioBlockUrl(componentsBean.AudioId), null);
                return;
            }
        }
    }
}
