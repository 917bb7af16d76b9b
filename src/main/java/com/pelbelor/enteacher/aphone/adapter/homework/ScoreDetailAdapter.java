/*
 * Shows an oral practice result list that mixes title rows (type 0) and sentence rows (type 1).
 * Only sentence rows are filled in: English and Chinese text from the item's sentenceDataEntity,
 * plus a playback icon reset to its idle frame.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.PracticeOralLanguageEntity;

import java.util.List;

public class ScoreDetailAdapter extends BaseMultiItemQuickAdapter<PracticeOralLanguageEntity, BaseViewHolder> {

    private Context context;

    public ScoreDetailAdapter(Context context, @Nullable List<PracticeOralLanguageEntity> data) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.item_stu_report_title);
        addItemType(1, R.layout.item_practice_oral_score);
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeOralLanguageEntity item) {
        // Type 0 rows are left as inflated, and no item fields are read for them.
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.tv_english, item.sentenceDataEntity.english_text.trim());
            helper.setText(R.id.tv_chinese, item.sentenceDataEntity.chinese_text.trim());
            ImageView iv = helper.getView(R.id.iv_play_audio);
            // The icon's drawable must be an AnimationDrawable or the cast throws. Stopping it and
            // returning to frame 0 keeps a recycled row from showing another row's running
            // animation.
            AnimationDrawable animationDrawable = (AnimationDrawable)iv.getDrawable();
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }
}
