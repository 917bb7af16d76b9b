/*
 * Shows the images and videos of a custom homework with BaseQuickAdapter. Each thumbnail is loaded
 * with Glide using shared placeholder, error and corner options. isLook, set by two constructors,
 * hides the delete icon in view-only mode. Otherwise the icon shows, and its clicks reach the
 * adapter's child click listener.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.CustormHomeworkResourceEntity;
import com.pelbelor.enteacher.aphone.ui.RoundedCornerTransformation;

import java.util.List;

import zhl.common.utils.DensityUtils;

/**
 * Description: 自定义作业适配器
 */
public class CustormHomeworkAdapter extends BaseQuickAdapter<CustormHomeworkResourceEntity, BaseViewHolder> {


    /**
     * The single-argument constructor leaves this false, so the delete icon is shown.
     */
    private boolean isLook =false;

    private RoundedCornerTransformation roundedCornersDecoration;
    private RequestOptions requestOptions;

    public CustormHomeworkAdapter(@Nullable List<CustormHomeworkResourceEntity> data, boolean isLook) {
        super(data);
        this.isLook = isLook;

    }
    public CustormHomeworkAdapter(int layoutResId, @Nullable List<CustormHomeworkResourceEntity> data,boolean isLook) {
        super(layoutResId, data);
        this.isLook = isLook;

    }

    public CustormHomeworkAdapter(int layoutResId) {
        super(layoutResId);

    }


    /**
     * Built on the first convert because it needs mContext, which the constructors do not receive.
     * The same options then serve every row.
     */
    private void initImageOptions() {
        roundedCornersDecoration = new RoundedCornerTransformation(mContext, DensityUtils.dip2px(mContext, 4f));
        roundedCornersDecoration.setCorners(false, false, false, false);
        requestOptions = new RequestOptions().error(R.mipmap.video_custormhomework_placeholder).transform(roundedCornersDecoration).placeholder(R.mipmap.video_custormhomework_placeholder);
    }


    @Override
    protected void convert(BaseViewHolder helper, CustormHomeworkResourceEntity item) {
        if (roundedCornersDecoration == null) {
            initImageOptions();
        }

        ImageView iv_play = helper.getView(R.id.iv_play);
        ImageView imageView = helper.getView(R.id.iv_custormhomework_source);
        // Type 2 is a video, so the play overlay is shown and the thumbnail comes from its
        // first-frame image. Every other type loads path directly.
        if(item.getType()==2){
            //为视频
            iv_play.setVisibility(View.VISIBLE);
            Glide.with(mContext).applyDefaultRequestOptions(requestOptions).load(item.getVideoFirstFpsPath()).into(imageView);
        }else {
            iv_play.setVisibility(View.GONE);
            Glide.with(mContext).applyDefaultRequestOptions(requestOptions).load(item.getPath()).into(imageView);
        }


        //判断删除键是否显示
        if(isLook){
            // setGone with false hides the icon entirely (GONE), so view-only rows reserve no
            // space for it.
            helper.setGone(R.id.iv_custormhomework_delete,false);
        }else {
            helper.setGone(R.id.iv_custormhomework_delete,true);
        }
        // Registered even when hidden, since a GONE view cannot be tapped.
        helper.addOnClickListener(R.id.iv_custormhomework_delete);
    }
}
