/*
 * Lists a teacher's comments on a student report, where each row shows an optional voice clip and
 * an optional text comment. Binding hides both parts first and then reveals only those whose entry
 * has content. Tapping a voice row starts the speaking animation and plays the clip through the
 * shared MediaPlayerController, which stops the animation on completion. The last tapped row's
 * layouts and animation are kept in fields, so stopAnimation can halt it from outside the row.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkTeacherCommentEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

import java.util.List;

import zhl.common.utils.DensityUtils;

public class StudentReportCommentAdapter extends BaseQuickAdapter<HomeworkTeacherCommentEntity, BaseViewHolder> {

    private FrameLayout voiceImageLayout;
    private FrameLayout voiceAnimLayout;
    private AnimationDrawable voiceAnim;
    private Context context;

    public StudentReportCommentAdapter(Context context, @Nullable List<HomeworkTeacherCommentEntity> data) {
        super(R.layout.item_stu_report_comment, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeworkTeacherCommentEntity entity) {
        //隐藏
        helper.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        // Both parts are reset to hidden because a recycled row may still show the previous
        // entry's voice or text.
        helper.getView(R.id.rl_voice_receiver).setVisibility(View.GONE);

        boolean isfrist = helper.getAdapterPosition() == 0 ? true : false;
        // audio_url and teacher_comment are read with length(), so neither may be null here.
        if (entity.audio_url.length() > 0) {
            //显示
            helper.getView(R.id.rl_voice_receiver).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_comment_content).setVisibility(View.VISIBLE);

            View voiceReceiver = helper.getView(R.id.rl_voice_receiver);
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) voiceReceiver.getLayoutParams());
            // The first time this view is bound, its layout top margin is saved in the tag so it
            // can be restored after another position has changed it.
            if (voiceReceiver.getTag() == null) {
                voiceReceiver.setTag(layoutParams.topMargin);
            }
            // Rows after the first get a 15dp top margin and the first row gets the saved margin
            // back. For example, a view first bound at position 2 keeps its original margin in the
            // tag and is set to 15dp; when it is recycled to position 0 it returns to the layout
            // value.
            if (!isfrist) {
                layoutParams.setMargins(0, DensityUtils.dip2px(mContext, 15.0f), 0, 0);
            } else {
                layoutParams.topMargin = (Integer) voiceReceiver.getTag();
            }

            helper.setText(R.id.time, entity.audio_duration + "″");
            helper.getView(R.id.rl_voice_receiver).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    voiceImageLayout = helper.getView(R.id.voice_receiver_image);
                    voiceAnimLayout = helper.getView(R.id.tv_vedio_anim);
                    voiceAnimLayout.setBackgroundResource(R.drawable.voice_play_receiver);
                    if (voiceAnimLayout != null) {
                        voiceAnimLayout.setBackgroundResource(R.drawable.voice_play_receiver);
                    }
                    // Only one animation is tracked, so one still running from another row is
                    // stopped before this row's animation replaces it.
                    if (voiceAnim != null && voiceAnim.isRunning()) {
                        voiceAnim.stop();
                    }
                    // 开始播放动画
                    voiceAnim = (AnimationDrawable) voiceAnimLayout.getBackground();
                    voiceAnim.start();
                    if (entity.audio_url.equals("")) {
                        ToastUtils.showTextToast("没有录音");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The completion callback uses the fields rather than this row's views, so it
                    // resets whichever row was tapped last.
                    MediaPlayerController.getInstance().playUrl(entity.audio_url, new ZHLMediaPlayer.CompletionListener() {
                        @Override
                        public void onCompletion() {
                            voiceAnimLayout.setBackgroundResource(R.drawable.voice_play_start);
                            voiceAnim.stop();
                        }
                    }, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (entity.teacher_comment.length() > 0) {
            helper.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_comment_content, entity.teacher_comment);
        }
    }

    /**
     * 停止播放动画
     */
    public void stopAnimation() {
        // Does nothing unless an animation is running. The background is reset only if a voice row
        // has been tapped before.
        if (voiceAnim != null && voiceAnim.isRunning()) {
            voiceAnim.stop();
            if (voiceImageLayout != null) {
                voiceAnimLayout.setBackgroundResource(
                        R.drawable.voice_two);

            }
        }
    }
}
