/*
 * Binds the picture grid used when choosing error questions for a video cut. Each CutErrorEntity
 * row is either an add button or a picture loaded with Glide from its path. The lookMode flag,
 * fixed at construction, decides how picture rows look: in edit mode they show a delete icon and
 * keep the frame's margins, in look mode they hide the icon and zero the margins. Taps are not
 * handled here; the frame and delete ids are registered as child clicks, so the owner's
 * child-click listener receives them.
 */
package com.pelbelor.enteacher.aphone.adapter.microlesson;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.microlesson.CutErrorEntity;

import java.util.List;

/**
 * @desc: 美录播-视频切割-选择错题
 */
public class VedioCutErrorAdapter extends BaseQuickAdapter<CutErrorEntity, BaseViewHolder> {
    public VedioCutErrorAdapter(@Nullable List<CutErrorEntity> data) {
        super(data);
    }

    public VedioCutErrorAdapter(int layoutResId, @Nullable List<CutErrorEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Defaults to false, so both list-based constructors build an editable grid.
     */
    private boolean lookMode = false;

    //lookMode true 为查看模式
    public VedioCutErrorAdapter(int layoutResId, boolean lookMode) {
        super(layoutResId);
        this.lookMode = lookMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CutErrorEntity item) {
        ImageView iv_vediocuterror = helper.getView(R.id.iv_vediocuterror);
        ImageView iv_vediocuterror_add = helper.getView(R.id.iv_vediocuterror_add);
        ImageView iv_vediocuterror_delete = helper.getView(R.id.iv_vediocuterror_delete);
        // Each branch sets the visibility of all three images because a recycled holder keeps
        // whatever the previous row left.
        if (item.isAddBtn()){
            iv_vediocuterror_delete.setVisibility(View.GONE);
            iv_vediocuterror_add.setVisibility(View.VISIBLE);
            iv_vediocuterror.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.fl_vediocuterror);
        }else {
            if (!lookMode) {
                iv_vediocuterror_delete.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.iv_vediocuterror_delete, R.id.fl_vediocuterror);
            }else {
                iv_vediocuterror_delete.setVisibility(View.GONE);
                FrameLayout fl_vediocuterror = helper.getView(R.id.fl_vediocuterror);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fl_vediocuterror.getLayoutParams();
                lp.setMargins(0,0,0,0);
                helper.addOnClickListener(R.id.fl_vediocuterror);
            }
            iv_vediocuterror_add.setVisibility(View.GONE);
            iv_vediocuterror.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getPath())
                    .into(iv_vediocuterror);
        }
    }
}
