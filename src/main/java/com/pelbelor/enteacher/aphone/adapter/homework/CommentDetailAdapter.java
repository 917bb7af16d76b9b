package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.CommentEntity;

import java.util.List;

/**
 * Lists the comment templates of one category; in edit mode each row shows its edit and delete
 * buttons, whose clicks go to the OnItemChildClickListener.
 */
public class CommentDetailAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {
    private Context context;
    private boolean editable;

    public CommentDetailAdapter(Context context, @Nullable List<CommentEntity> data) {
        super(R.layout.item_comment_detail, data);
        this.context = context;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentEntity item) {
        helper.setText(R.id.tv_content, item.comment)
                .setGone(R.id.iv_edit, editable)
                .setGone(R.id.iv_clear, editable)
                .addOnClickListener(R.id.iv_edit, R.id.iv_clear);
    }
}
