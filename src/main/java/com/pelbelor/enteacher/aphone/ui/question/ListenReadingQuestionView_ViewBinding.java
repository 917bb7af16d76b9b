/*
 * Binds the twelve views of ListenReadingQuestionView to its package-visible fields for
 * ButterKnife. The constructor looks up each view by id under a root view, checks its type and
 * assigns it; the one-argument form uses the target itself as that root. unbind clears the target
 * reference first and then sets every field to null, so calling it again throws.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

/**
 * 听读复合题视图
 *
 */
public class ListenReadingQuestionView_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    private ListenReadingQuestionView target;

    @UiThread
    public ListenReadingQuestionView_ViewBinding(ListenReadingQuestionView target) {
        // The target is its own lookup root, which fits initView attaching the inflated layout to
        // the view itself.
        this(target, target);
    }

    @UiThread
    public ListenReadingQuestionView_ViewBinding(ListenReadingQuestionView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type, and its
        // message names the field.
        target.mTvQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_question_count, "field 'mTvQuestionCount'", TextView.class);
        target.mVpQuestions = Utils.findRequiredViewAsType(source, R.id.vp_questions, "field 'mVpQuestions'", QViewPager.class);
        target.mQbvBottom = Utils.findRequiredViewAsType(source, R.id.qbv_bottom, "field 'mQbvBottom'", QBottomView.class);
        target.mBtContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mBtContinue'", Button.class);
        target.playImg = Utils.findRequiredViewAsType(source, R.id.iv_audio_horn_img, "field 'playImg'", ImageView.class);
        target.mTvAudioNameEN = Utils.findRequiredViewAsType(source, R.id.tv_audio_name_en, "field 'mTvAudioNameEN'", TextView.class);
        target.mTvAudioNameZH = Utils.findRequiredViewAsType(source, R.id.tv_audio_name_zh, "field 'mTvAudioNameZH'", TextView.class);
        target.mTvListenReadingTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'mTvListenReadingTime'", TextView.class);
        target.mPgbLisReadingQuestionProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_audio_progress, "field 'mPgbLisReadingQuestionProgressbar'", ProgressBar.class);
        target.rlListenReading = Utils.findRequiredViewAsType(source, R.id.rl_listen_reading, "field 'rlListenReading'", RelativeLayout.class);
        target.tvConversation = Utils.findRequiredViewAsType(source, R.id.tv_question_content, "field 'tvConversation'", TextView.class);
        target.lisReadingLinerLayout = Utils.findRequiredViewAsType(source, R.id.ll_listen_reading, "field 'lisReadingLinerLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ListenReadingQuestionView target = this.target;
        // A second unbind reaches this check and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The reference is cleared before the fields, so the binding is marked as used even while
        // the fields are still being nulled.
        this.target = null;

        target.mTvQuestionCount = null;
        target.mVpQuestions = null;
        target.mQbvBottom = null;
        target.mBtContinue = null;
        target.playImg = null;
        target.mTvAudioNameEN = null;
        target.mTvAudioNameZH = null;
        target.mTvListenReadingTime = null;
        target.mPgbLisReadingQuestionProgressbar = null;
        target.rlListenReading = null;
        target.tvConversation = null;
        target.lisReadingLinerLayout = null;
    }
}
