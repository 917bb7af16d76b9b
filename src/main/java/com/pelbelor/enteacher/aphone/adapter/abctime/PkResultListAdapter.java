/*
 * Binds one PK result row per AbcListEntity: a state icon toggled by is_play, the sentence text,
 * and a score badge. The badge background is a colour band picked from the score. BaseQuickAdapter
 * inflates item_pk_result_list and calls convert for each visible row.
 */
package com.pelbelor.enteacher.aphone.adapter.abctime;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcListEntity;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTextView;

import java.util.List;

/**
 * ABCTIME pk个人练习结果
 */

public class PkResultListAdapter extends BaseQuickAdapter<AbcListEntity,BaseViewHolder> {


    private Context context;

    public PkResultListAdapter(Context context, @Nullable List<AbcListEntity> data) {
        super(R.layout.item_pk_result_list,data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AbcListEntity item) {
        ABCTimeTextView tvContent = helper.getView(R.id.tv_result_content);
        ABCTimeTextView tvScore = helper.getView(R.id.tv_score);

        // is_play 0 clears the selected state of iv_state; any non-zero value sets it, so the icon
        // drawable can style played rows.
        if (item.is_play == 0) {
            helper.getView(R.id.iv_state).setSelected(false);
        } else {
            helper.getView(R.id.iv_state).setSelected(true);
        }

        tvContent.setText(item.comment);

        // Bands are below 60 blue, 60 to 79 green, and 80 and up purple: 59 is blue, 60 green, 80
        // purple.
        if (item.score < 60) {
            tvScore.setBackgroundResource(R.drawable.bg_round_blue_abc_25);
        } else if (item.score >= 60 && item.score < 80) {
            tvScore.setBackgroundResource(R.drawable.bg_round_green_abc_25dp);
        } else {
            tvScore.setBackgroundResource(R.drawable.bg_round_purple_25dp);
        }
        // Concatenating with "" turns the int into text, because setText with a bare int would be
        // read as a string resource id.
        tvScore.setText("" + item.score);
    }
}
