/*
 * Lists lesson sentences with their English and Chinese text, a score in points and an audio icon,
 * all using one row layout. On every bind the score view is made visible and the icon's animation
 * is reset to its first frame.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentenceEntity;

import java.util.List;

public class ScoreDetailReporterAdapter extends BaseQuickAdapter<LessonSentenceEntity, BaseViewHolder> {

    private Context context;

    public ScoreDetailReporterAdapter(Context context, @Nullable List<LessonSentenceEntity> data) {
        super(R.layout.item_practice_oral_score, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LessonSentenceEntity item) {
        helper.setText(R.id.tv_english, item.english_text.trim());
        helper.setText(R.id.tv_chinese, item.chinese_text.trim());
        // parseScore is shown as is, with 分 appended.
        helper.setText(R.id.tv_score, item.parseScore+"分");
        TextView textView = helper.getView(R.id.tv_score);
        textView.setVisibility(View.VISIBLE);

        ImageView iv = helper.getView(R.id.iv_play_audio);
        // The cast requires the icon to hold an AnimationDrawable. Stopping it and selecting frame
        // 0 resets any animation a recycled view was still running.
        AnimationDrawable animationDrawable = (AnimationDrawable)iv.getDrawable();
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }
}
