/*
 * After the base execute step, posts a call to the slide view's thread that runs
 * stopAllAudioPlayer; it is skipped when no slide view is set.
 */
package com.pelbelor.courseware.helper;

public class AudioBlockStopAllHelper extends BaseBlockHelper{

    @Override
    public void execute() {
        super.execute();
        if (slideView!=null){
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.stopAllAudioPlayer();
                }
            });
        }
    }

}
