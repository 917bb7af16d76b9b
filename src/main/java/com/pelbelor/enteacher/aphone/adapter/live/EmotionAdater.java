/*
 * Shows each EmotionEntity as an image by looking up a drawable whose resource name equals the
 * entity's name field in the app's own package, at bind time, so the entity carries a resource
 * name rather than a resource id.
 */
package com.pelbelor.enteacher.aphone.adapter.live;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;

import java.util.List;

import zhl.common.oauth.OauthApplicationLike;

public class EmotionAdater extends BaseQuickAdapter<EmotionEntity, BaseViewHolder> {

    public EmotionAdater(int layoutResId, @Nullable List<EmotionEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmotionEntity item) {
        helper.setImageResource(R.id.imgView, getImgByName(item.name));
    }


    /**
     * getIdentifier returns 0 when no drawable has that name, and that 0 is passed on unchanged to
     * setImageResource in convert.
     */
    private int getImgByName(String imgName) {
        Resources resources = OauthApplicationLike.getContext().getResources();
        //按名称查找drawable资源id
        int identifier = resources.getIdentifier(imgName, "drawable",
                OauthApplicationLike.getContext().getPackageName());
        return identifier;
    }
}
