/*
 * Fills the rows of a menu list with a name and a detail text, then adjusts the layout by the
 * item's type code (1 to 14). The type decides whether a thick spacer line shows and how tall it
 * is, and whether the icon shows. It also decides how far the thin divider is indented, so the
 * divider starts after the icon when there is one.
 */
package com.pelbelor.enteacher.aphone.adapter.me;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.me.ItemEntity;

import java.util.List;

import zhl.common.utils.DensityUtils;

public class MainMeAdapter extends BaseQuickAdapter<ItemEntity, BaseViewHolder> {


    public MainMeAdapter(@LayoutRes int layoutResId, @Nullable List<ItemEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Codes compared against ItemEntity.type. Which codes get the spacer, the icon or a larger
     * spacer is set only in updateItemLayout.
     */
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;
    public static final int ITEM_TYPE_6 = 6;
    public static final int ITEM_TYPE_7 = 7;
    public static final int ITEM_TYPE_8 = 8;
    public static final int ITEM_TYPE_9 = 9;
    public static final int ITEM_TYPE_10 = 10;
    public static final int ITEM_TYPE_11 = 11;
    public static final int ITEM_TYPE_12 = 12;
    public static final int ITEM_TYPE_13 = 13;
    public static final int ITEM_TYPE_14 = 14;


    /**
     * 根据item类型动态修改布局
     * 1、加粗间隔线的显示和高度
     * 2、某些item的icon显示和隐藏，及分割线边距
     *
     * @param helper
     * @param item
     */
    private void updateItemLayout(BaseViewHolder helper, ItemEntity item) {
        // Types 1, 4, 5, 6, 8, 11 and 14 show the thick spacer. Every other type sets it GONE.
        if (item.type == ITEM_TYPE_1 ||
                item.type == ITEM_TYPE_8 ||
                item.type == ITEM_TYPE_11 ||
                item.type == ITEM_TYPE_14 ||
                item.type == ITEM_TYPE_4 ||
                item.type == ITEM_TYPE_5 ||
                item.type == ITEM_TYPE_6)
            helper.setGone(R.id.v_bold_line, true);
        else
            helper.setGone(R.id.v_bold_line, false);
        //间隔线， item之间分割线
        LinearLayout.LayoutParams line = (LinearLayout.LayoutParams) helper.getView(R.id.v_line).getLayoutParams();
        // dp is the pixel size of one density-independent pixel, and the sizes below are multiples
        // of it. For example, if dp2px gives 3 for 1 dp, a 62-unit margin is 186 px.
        int dp = DensityUtils.dp2px(mContext, 1);
        if (
                item.type == ITEM_TYPE_1 ||
                        item.type == ITEM_TYPE_2 ||
                        item.type == ITEM_TYPE_3 ||
                        item.type == ITEM_TYPE_4 ||
                        item.type == ITEM_TYPE_5) {      //显示icon， 分割线适应变化
            helper.setGone(R.id.iv_icon, true);
            // Rows with an icon (types 1 to 5) indent the divider by 62 units so it starts past
            // the icon. All others indent it by 12.
            line.setMargins(62 * dp, 0, 0, 0);
        } else {       //不显示icon， 分割线适应变化
            helper.setGone(R.id.iv_icon, false);
            line.setMargins(12 * dp, 0, 0, 0);
        }

        //间隔线
        ViewGroup.LayoutParams params = helper.getView(R.id.v_bold_line).getLayoutParams();
        // The spacer height is set on every bind, even when the spacer is GONE: type 14 gets 20
        // units, type 11 gets 15, and every other type gets 10.
        switch (item.type) {
            case ITEM_TYPE_14:             //大号
                params.height = 20 * dp;       //间隔线
                break;
            case ITEM_TYPE_11:             //中号
                params.height = 15 * dp;       //间隔线
                break;
            default:                   //小号
                params.height = 10 * dp;       //间隔线
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemEntity item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_detail, item.detail);
        updateItemLayout(helper, item);

    }
}
