package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.util.Pair;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Plays part of an audio. Its first child block names the audio in its second component (as the
 * download list reads it); the first two inputs of its child blocks are the start and the end in seconds (a
 * negative end: to the end of the audio).
 */
public class AudioBlockPlayFromTimeToTimeHelper extends BaseBlockHelper {

    @Override
    public void execute() {
        super.execute();
        if (slideView == null || blockBean.BlockList == null || blockBean.BlockList.isEmpty()) return;
        String audioId = blockBean.BlockList.get(0).Components.get(1).AudioId;
        long[] times = {0, -1};
        int found = 0;
        for (Presentation.Slide.BlocksGroup.BlockBean child : blockBean.BlockList) {
            if (child == null || child.Components == null) continue;
            for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean : child.Components) {
                if (found < 2 && componentsBean != null && !TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.contains("nput")) {
                    times[found++] = millis(componentsBean);
                }
            }
        }
        playAudio(audioId, slideView.getAudioBlockUrl(audioId), new Pair<>(times[0], times[1]));
    }
}
