/*
 * Binds the list of recorded error types. An entry whose isAdd() is true becomes an add button,
 * and any other entry shows its content text with a delete icon. The delete and add icons are
 * registered as child clicks on every row, so the owner's child-click listener decides what each
 * tap does and gets the row position from it.
 */
package com.pelbelor.enteacher.aphone.adapter.microlesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.microlesson.VedioErrorTypeEntity;

import java.util.List;

/**
 * @desc: 美录播-录制错题
 */
public class VedioErrorTypeAdapter extends BaseQuickAdapter<VedioErrorTypeEntity, BaseViewHolder> {

    public VedioErrorTypeAdapter(@Nullable List<VedioErrorTypeEntity> data) {
        super(data);
    }

    public VedioErrorTypeAdapter(int layoutResId, @Nullable List<VedioErrorTypeEntity> data) {
        super(layoutResId, data);
    }

    public VedioErrorTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, VedioErrorTypeEntity item) {
        ImageView iv_vedioerror_typeAdd = helper.getView(R.id.iv_vedioerror_type_add);
        RelativeLayout rl_vedioerror_type = helper.getView(R.id.rl_vedioerror_type);

        helper.addOnClickListener(R.id.iv_vedioerror_type_delete);
        helper.addOnClickListener(R.id.iv_vedioerror_type_add);

         // Exactly one of the text block and the add icon is visible in each row, and both are set
         // either way because holders are recycled.
         if (item.isAdd()){
             rl_vedioerror_type.setVisibility(View.GONE);
             iv_vedioerror_typeAdd.setVisibility(View.VISIBLE);

         }else {
             rl_vedioerror_type.setVisibility(View.VISIBLE);
             iv_vedioerror_typeAdd.setVisibility(View.GONE);

             ImageView iv_vedioerror_typedelete = helper.getView(R.id.iv_vedioerror_type_delete);
             TextView tv_vedioerror_type = helper.getView(R.id.tv_vedioerror_type);
             tv_vedioerror_type.setText(item.getContent());
         }
    }


}
