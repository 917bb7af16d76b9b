/*
 * Lists English sentences, each with an optional Chinese line and a play-audio icon. The Chinese
 * text is held in a separate list set through setChineseTranslates, and it must line up with the
 * data by index. Taps on the icon reach the owner as child clicks.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述  英文、中文 紧密 绑定position
 */
public class ReciteBookDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private ArrayList<String> chineseTranslates;

    public ReciteBookDetailAdapter(@Nullable List<String> data) {
        super(R.layout.item_dialog_recite_book_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.iv_play_audio);
        helper.setText(R.id.tv_english, item);
        ImageView ivPlay = helper.getView(R.id.iv_play_audio);
        // The icon's drawable must be an AnimationDrawable or the cast fails. Stopping it and
        // showing frame 0 resets a recycled row that may have been animating for another sentence.
        AnimationDrawable drawable = (AnimationDrawable)ivPlay.getDrawable();
        drawable.stop();
        drawable.selectDrawable(0);
        // While the list is null, tv_chinese keeps whatever the layout or an earlier bind left in
        // it.
        if (chineseTranslates != null) {
            // Looks up by layout position, so translation i belongs to sentence i. The list needs
            // an entry for every row index.
            helper.setText(R.id.tv_chinese, chineseTranslates.get(helper.getLayoutPosition()));
        }

    }

    public ArrayList<String> getChineseTranslates() {
        return chineseTranslates;
    }

    /**
     * Stores the reference as given and does not rebind rows already shown.
     */
    public void setChineseTranslates(ArrayList<String> chinaTrans) {
        this.chineseTranslates = chinaTrans;
    }
}
