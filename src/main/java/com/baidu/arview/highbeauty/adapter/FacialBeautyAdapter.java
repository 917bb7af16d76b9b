/*
 * Supplies a RecyclerView with one row per entry of mDatas, each built from
 * face_beauty_item_layout and bound through BeautyViewHolder, which shows a name and an icon and
 * switches between a normal and a selected look. The beauty type passed to the adapter is handed
 * to every holder it creates, and it decides which selection style the holder uses. Type 1 goes
 * through setSelectNotChangeImg, where row 0 keeps its icon and gains a circle background. Any
 * other type goes through setSelect, which swaps the icon for the selection shadow. The
 * constructor gives the base class no list, so getItemCount reports 0 while mDatas is null.
 */
package com.baidu.arview.highbeauty.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.arview.R;
import com.baidu.arview.custom.ResourceReader;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.utils.GlideUtils;
import com.baidu.arview.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.arview.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class FacialBeautyAdapter extends BaseRecyclerViewAdapter<List<DuBeautyGroupEntity>,
        DuBeautyGroupEntity, FacialBeautyAdapter.BeautyViewHolder> {
    private Context mContext;
    /**
     * Chooses the selection style for every holder: 1 selects setSelectNotChangeImg, and any other
     * value selects setSelect.
     */
    private int mBeautyType = 0;

    public FacialBeautyAdapter(Context context, int beautyType) {
        super(context, null);
        mContext = context;
        mBeautyType = beautyType;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public DuBeautyGroupEntity getItemData(int position) {
        // Out-of-range positions give null instead of throwing; with 5 groups, position 5 or -1
        // returns null.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).
                inflate(R.layout.face_beauty_item_layout, parent, false);
        // Each holder receives the adapter's beauty type so all rows use the same selection style;
        // no click listener is passed here.
        return new BeautyViewHolder(rootView, mBeautyType, null);
    }

    public static class BeautyViewHolder extends BaseViewHolder<DuBeautyEntity> {
        public View mRootView;
        public ImageView mIconImg;
        public TextView mNameTv;
        public View mSelectedShadow;
        private int mBeautyType = 0;

        public BeautyViewHolder(View itemView, final int beautyType, final OnViewHolderClickListener listener) {
            super(itemView, listener);
            mRootView = itemView;
            mBeautyType = beautyType;
            mIconImg = (ImageView) itemView.findViewById(R.id.icon_img);
            mNameTv = (TextView) itemView.findViewById(R.id.name_tv);
            mSelectedShadow = itemView.findViewById(R.id.icon_select_shadow);

            // The loading image in the layout is hidden once, because the icon is filled directly
            // by onBind.
            View loadPicImg = itemView.findViewById(R.id.load_icon_img);
            loadPicImg.setVisibility(View.GONE);
            // Storing the holder as the root view's tag lets code that only has the row view get
            // back to its holder.
            mRootView.setTag(this);
        }

        @Override
        public void onBind(int position, DuBeautyEntity t) {
            // The shadow is hidden on every bind, including a null entity, so a recycled row never
            // keeps an earlier selection; setCurrentPosition decides it again later.
            mSelectedShadow.setVisibility(View.GONE);
            if (t == null) {
                return;
            }
            mNameTv.setText(t.name);
            // A remote icon wins, with iconId passed to GlideUtils as well. A positive iconId is
            // only used when there is no icon string, and with neither the ImageView keeps its
            // previous drawable.
            if (!TextUtils.isEmpty(t.getIcon())) {
                GlideUtils.loadImage(mIconImg.getContext(), t.getIcon(), mIconImg, t.iconId);
            } else if (t.iconId > 0) {
                try {
                    mIconImg.setImageResource(t.iconId);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean setCurrentPosition(int curPosition) {
            // A row counts as selected only when curPosition equals this holder's position field;
            // this holder always returns false.
            if (1 == mBeautyType) {
                setSelectNotChangeImg(curPosition, curPosition == position);
            } else {
                setSelect(curPosition == position);
            }
            return false;
        }

        /**
         * A selected row hides the icon with INVISIBLE rather than GONE, so the layout keeps its
         * space while the shadow takes its place.
         */
        public void setSelect(boolean select) {
            if (select) {
                mSelectedShadow.setVisibility(View.VISIBLE);
                mIconImg.setVisibility(View.INVISIBLE);
                mNameTv.setTextColor(mRootView.getResources().getColor
                        (R.color.ugc_capture_record_progress));
            } else {
                mIconImg.setVisibility(View.VISIBLE);
                mSelectedShadow.setVisibility(View.INVISIBLE);
                mNameTv.setTextColor(mRootView.getResources().getColor
                        (R.color.white_alpha90));
            }
        }

        /**
         * 选中第0项时保留icon并加选中背景，其他项显示选中框
         */
        public void setSelectNotChangeImg(int curPosition, boolean select) {
            // For example, with curPosition 0 the row at 0 keeps its icon and gets the circle
            // background. With curPosition 3 the row at 3 shows the shadow, and the row at 0 goes
            // through the unselected branch, which clears that background.
            if (select) {
                if (0 == curPosition) {//重置按钮 点击显示选中图标状态
                    mIconImg.setVisibility(View.VISIBLE);
                    mSelectedShadow.setVisibility(View.INVISIBLE);
                    mIconImg.setBackground(ResourceReader.getDrawable(R.drawable.pic_shot_circle_choice));
                    mNameTv.setTextColor(mRootView.getResources().getColor
                            (R.color.ugc_capture_record_progress));
                } else {
                    mSelectedShadow.setVisibility(View.VISIBLE);
                    mIconImg.setVisibility(View.INVISIBLE);
                    mNameTv.setTextColor(mRootView.getResources().getColor
                            (R.color.ugc_capture_record_progress));
                }
            } else {
                mIconImg.setVisibility(View.VISIBLE);
                mSelectedShadow.setVisibility(View.INVISIBLE);
                mIconImg.setBackground(null);
                mNameTv.setTextColor(mRootView.getResources().getColor
                        (R.color.white_alpha90));
            }
        }
    }
}
