/*
 * Draws a subject grid cell in one of three states: not selectable, selectable and chosen, or
 * selectable and not chosen. Each state sets the check mark's visibility and image, the name's
 * colour and which of the entity's two icons to show.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;

import java.util.List;

public class CertificateSubjectAdapter extends BaseQuickAdapter<SubjectEntity,BaseViewHolder> {


    public CertificateSubjectAdapter(int layoutResId, @Nullable List<SubjectEntity> data) {
        super(layoutResId, data);
    }

    public CertificateSubjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CertificateSubjectAdapter(@Nullable List<SubjectEntity> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectEntity item) {
        ImageView ivGou = helper.getView(R.id.img_subject_check);
        ImageView ivIcon = helper.getView(R.id.iv_subject_icon);
        TextView tvName = helper.getView(R.id.tv_subject_name);

        tvName.setText(item.subject_name);
        // A subject that cannot be chosen hides its check mark with INVISIBLE, which keeps the
        // cell's layout space. It also greys the name and shows the normal icon, whatever its
        // selected flag is.
        if(!item.isCanSelect()){
            ivGou.setVisibility(View.INVISIBLE);
            tvName.setTextColor(Color.parseColor("#999999"));
            ivIcon.setImageResource(item.getNormalIcon());
        }else {
            ivGou.setVisibility(View.VISIBLE);
            tvName.setTextColor(Color.parseColor("#333333"));
            // A selectable subject shows the entity's check icon with the selected mark when
            // chosen. Otherwise it shows the normal icon with the unselected mark.
            if(item.isSelect()){
                ivIcon.setImageResource(item.getCheckIcon());
                ivGou.setImageResource(R.mipmap.icon_certificate_subject_select);
            }else {
                ivIcon.setImageResource(item.getNormalIcon());
                ivGou.setImageResource(R.mipmap.icon_certificate_subject_unselect);
            }
        }
    }

}
