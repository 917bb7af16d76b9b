/*
 * Finds the first component whose Type is AudioChoose, ignoring case, and asks the slide view to
 * stop the audio player for that component's AudioId. The stop call is posted to the slide view's
 * thread. The method returns early when there are no components, no matching component, an empty
 * audio id or no slide view.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AudioBlockStopHelper extends BaseBlockHelper{


    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.isEmpty()) return;
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean curComponentsBean = null;
        // Only the first match counts, so any later AudioChoose components are ignored; null
        // entries and empty types are skipped.
        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            if (componentsBean!=null&& !TextUtils.isEmpty(componentsBean.Type)&&componentsBean.Type.equalsIgnoreCase("AudioChoose")){
                curComponentsBean = componentsBean;
                break;
            }
        }

        // This recheck ignores case, like the loop above, so a component matched there as
        // "audiochoose" is accepted here too.
        if (curComponentsBean==null|| TextUtils.isEmpty(curComponentsBean.Type)|| !curComponentsBean.Type.equalsIgnoreCase("AudioChoose")){
            return;
        }
        // Declared final so the posted Runnable can capture it after execute returns.
        final String needStopAudioId = curComponentsBean.AudioId;
        if (TextUtils.isEmpty(needStopAudioId)) return;



        if (slideView!=null){
            if (slideView!=null){
                slideView.post(new Runnable() {
                    @Override
                    public void run() {
                        slideView.stopAudioPlayer(needStopAudioId);
                    }
                });
            }

        }
    }


}
