/*
 * Binds skin choices to rows. The default skin gets a marker overlay, and each row shows either a
 * picture card or a rounded color swatch depending on the skin type.
 */
package com.pelbelor.enteacher.aphone.qiaokao.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.SkinEntity;

import java.util.List;

import zhl.common.utils.DensityUtils;

/**
 * <p>
 * description：皮肤列表
 */
public class SkinAdapter extends BaseQuickAdapter<SkinEntity, BaseViewHolder> {

    public SkinAdapter(int layoutResId, @Nullable List<SkinEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinEntity item) {
        // Any value other than 1 hides the marker, which also clears a marker left over on a
        // recycled row.
        if (item.is_default == 1) {
            helper.setVisible(R.id.iv_foreground, true);
        } else {
            helper.setVisible(R.id.iv_foreground, false);
        }

        View vBackground = helper.getView(R.id.v_background);
        SimpleDraweeView sdvBackground = helper.getView(R.id.sdv_background);
        FrameLayout sdvCardView = (CardView) helper.getView(R.id.sdv_cardview);
        // Type 1 shows the image card and hides the swatch, and any other type does the reverse,
        // so each row shows exactly one of the two.
        if (item.type == 1) {//type == 1 图片
            vBackground.setVisibility(View.GONE);
            sdvCardView.setVisibility(View.VISIBLE);
            sdvBackground.setImageURI(item.back_img_url);
        } else {
            vBackground.setVisibility(View.VISIBLE);
            sdvCardView.setVisibility(View.GONE);
            //颜色
            GradientDrawable shape = new GradientDrawable();
            // The swatch has a 5dp corner radius and a 3dp stroke in the same color as its fill,
            // so the border blends in; Color.parseColor throws IllegalArgumentException if
            // back_img_color is not a valid color string such as "#RRGGBB".
            shape.setCornerRadius(DensityUtils.dip2px(mContext, 5));
            shape.setStroke(DensityUtils.dip2px(mContext, 3), Color.parseColor(item.back_img_color));
            shape.setColor(Color.parseColor(item.back_img_color));
            vBackground.setBackgroundDrawable(shape);
        }


    }
}
