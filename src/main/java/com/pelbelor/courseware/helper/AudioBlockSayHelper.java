package com.pelbelor.courseware.helper;

/**
 * TTS: plays the block's speech, its first resource (an http address, or the name of a courseware resource). The
 * player is kept under that resource.
 */
public class AudioBlockSayHelper extends BaseBlockHelper {

    @Override
    public void execute() {
        super.execute();
        if (slideView == null || blockBean.Resources == null || blockBean.Resources.isEmpty()) return;
        String media = blockBean.Resources.get(0);
        playAudio(media, media.startsWith("http") ? media : slideView.getResourceUrl(media), null);
    }
}
