/*
 * Lists comment texts. Each row has clear and edit icons whose visibility follows one shared flag,
 * and clicks on both icons are registered as child clicks for the owner to handle. setFunVisible
 * changes only the flag, so rows already on screen keep their icon state until they are bound
 * again.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.CommentEntity;

import java.util.List;

/**
 * 描述 评语列表
 */
public class PopCommentDetailAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    /**
     * A boxed Boolean starting at false. Setting it to null makes convert throw when the if
     * unboxes it.
     */
    private Boolean funVisible = false;
    private Context context;

    public PopCommentDetailAdapter(Context ctx, @Nullable List<CommentEntity> data) {
        super(R.layout.item_fragment_pop_comment_detail, data);
        this.context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        ImageView ivClear = helper.getView(R.id.iv_clear);
        ImageView ivEdit = helper.getView(R.id.iv_edit);
        if (funVisible) {
            ivClear.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
        }
        // Registered whether or not the icons show; GONE views receive no taps.
        helper.addOnClickListener(R.id.iv_clear);
        helper.addOnClickListener(R.id.iv_edit);
        helper.setText(R.id.tv_item_pop_comment_detail, item.comment);
    }

    public void setFunVisible(Boolean fV) {
        funVisible = fV;
    }
}
