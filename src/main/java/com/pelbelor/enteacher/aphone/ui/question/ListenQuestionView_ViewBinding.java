/*
 * Fills ListenQuestionView's bound view fields by looking up each id in a source view. Each lookup
 * throws if the id is missing or the view has the wrong type. unbind sets those fields back to
 * null and may run only once.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ListenQuestionView_ViewBinding implements Unbinder {
    private ListenQuestionView target;

    @UiThread
    public ListenQuestionView_ViewBinding(ListenQuestionView target) {
        // The view itself is the search root, matching ButterKnife.bind(this) in initView.
        this(target, target);
    }

    @UiThread
    public ListenQuestionView_ViewBinding(ListenQuestionView target, View source) {
        this.target = target;

        target.lisRound = Utils.findRequiredViewAsType(source, R.id.iv_listen_cd, "field 'lisRound'", ImageView.class);
        target.mTvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvAudioTime'", TextView.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'seekbar'", SeekBar.class);
        target.btPlay = Utils.findRequiredViewAsType(source, R.id.bt_play, "field 'btPlay'", ImageView.class);
        target.mTvQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_question_count, "field 'mTvQuestionCount'", TextView.class);
        target.mVpQuestions = Utils.findRequiredViewAsType(source, R.id.vp_questions, "field 'mVpQuestions'", QViewPager.class);
        target.mQbvBottom = Utils.findRequiredViewAsType(source, R.id.qbv_bottom, "field 'mQbvBottom'", QBottomView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListenQuestionView target = this.target;
        // A second unbind throws, because target has already been cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lisRound = null;
        target.mTvAudioTime = null;
        target.seekbar = null;
        target.btPlay = null;
        target.mTvQuestionCount = null;
        target.mVpQuestions = null;
        target.mQbvBottom = null;
    }
}
