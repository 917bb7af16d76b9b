package com.pelbelor.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.pelbelor.courseware.ai.AIAssistantHelper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video player of the AI assistant frame. Its own layout carries the iv_ai_play_pause button the
 * helper drives; backButton is the back button of the player in use, which the helper rebinds in
 * fullscreen.
 */
public class AIVideoPlayer extends StandardGSYVideoPlayer {

    public FragmentActivity activity;
    public AIAssistantHelper aiAssistantHelper;
    public ImageView backButton;

    public AIVideoPlayer(Context context) {
        super(context);
        backButton = getBackButton();
    }

    public AIVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        backButton = getBackButton();
    }

    public AIVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = getBackButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ppt_ai_video_player_layout;
    }

    @Override
    public void clearFullscreenLayout() {
        super.clearFullscreenLayout();
    }
}
