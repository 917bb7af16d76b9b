/*
 * Lists makeup entities one per row in face_feature_item_layout, with no extra leading row, so
 * adapter positions equal indexes in mDatas. MakeupViewHolder shows each entity's name and icon.
 * It also shows a dot when the value differs from its default, except on row 0. Selection only
 * toggles the shadow and the name color, with no enable state involved.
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
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.utils.GlideUtils;
import com.baidu.arview.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.arview.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class FacialMakeupEditAdapter extends BaseRecyclerViewAdapter<List<DuBeautyEntity>,
        DuBeautyEntity, FacialMakeupEditAdapter.MakeupViewHolder> {
    private Context mContext;

    public FacialMakeupEditAdapter(final Context context, final List<DuBeautyEntity> datas) {
        super(context, datas);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    protected void onDataChanged() {
        // Only defers to the base class; the selection index is not reset here.
        super.onDataChanged();
    }

    @Override
    public DuBeautyEntity getItemData(int position) {
        // Checks mDatas for null itself, so a missing list or an out-of-range position gives null.
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public MakeupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).
                inflate(R.layout.face_feature_item_layout, parent, false);
        return new MakeupViewHolder(rootView, null);
    }

    public static class MakeupViewHolder extends BaseViewHolder<DuBeautyEntity> {
        public View mRootView;
        public View mHotDot;
        public ImageView mIconImg;
        public TextView mNameTv;
        public View mSelectedShadow;

        public MakeupViewHolder(View itemView, final OnViewHolderClickListener listener) {
            super(itemView, listener);
            mRootView = itemView;
            mHotDot = itemView.findViewById(R.id.hot_dot);
            mIconImg = (ImageView) itemView.findViewById(R.id.icon_img);
            // Clears any padding the layout gives icon_img, so the icon fills its view.
            mIconImg.setPadding(0, 0, 0, 0);
            mNameTv = (TextView) itemView.findViewById(R.id.name_tv);
            mSelectedShadow = itemView.findViewById(R.id.icon_select_shadow);

            View loadPicImg = itemView.findViewById(R.id.load_icon_img);
            loadPicImg.setVisibility(View.GONE);
            mRootView.setTag(this);
        }

        @Override
        public void onBind(int position, DuBeautyEntity t) {

            if (t == null) {
                return;
            }

            // The shadow is shown at bind time; setSelect later hides it for rows that are not
            // selected.
            mSelectedShadow.setVisibility(View.VISIBLE);

            //值不等于默认值且不是第0项时显示小圆点
            if (t.defValue != t.value && 0 != position) {
                mHotDot.setVisibility(View.VISIBLE);
            } else {
                mHotDot.setVisibility(View.INVISIBLE);
            }

            mNameTv.setText(t.name);
            if (!TextUtils.isEmpty(t.getIcon())) {
                // A remote icon is loaded with no fallback drawable; a positive iconId is only
                // used when there is no icon string.
                GlideUtils.loadImageNoDefault(mRootView.getContext(), t.getIcon(), mIconImg);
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
            // the return is always false.
            setSelect(curPosition == position);
            return false;
        }

        /**
         * Unlike the makeup group rows, there is no global enable check; selection alone decides
         * the shadow and the text color.
         */
        public void setSelect(boolean select) {

            if (select) {
                mSelectedShadow.setVisibility(View.VISIBLE);
                mNameTv.setTextColor(mRootView.getResources().getColor
                        (R.color.ugc_capture_record_progress));
            } else {
                mSelectedShadow.setVisibility(View.INVISIBLE);
                mNameTv.setTextColor(mRootView.getResources().getColor
                        (R.color.white_alpha90));
            }
        }
    }
}
