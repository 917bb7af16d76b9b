/*
 * Lists the editable beauty entities behind one extra reset row at position 0, so adapter
 * positions run one ahead of indexes in mDatas. Two flags, one for skin items and one for feature
 * items, enable or disable rows. setItemEnable refreshes the list only when a flag changes.
 * onBindViewHolder then works out each row's flag after the base bind and passes it to setEnable,
 * which dims the views. When a row is enabled again, setEnable re-applies its stored selection.
 * setSelect always records the selection, even while disabled, which is what makes that restore
 * possible.
 */
package com.baidu.arview.highbeauty.adapter;

import android.content.Context;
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

public class FacialBeautyEditAdapter extends BaseRecyclerViewAdapter<List<DuBeautyEntity>,
        DuBeautyEntity, FacialBeautyEditAdapter.BeautyViewHolder> {
    private Context mContext;
    /**
     * Number of rows placed before the entities; getItemCount and getItemData shift by it.
     */
    private int mResetItemCount = 1;
    /**
     * View type reported for position 0; onCreateViewHolder tells the reset row apart from other
     * rows only by this value.
     */
    private int mResetItemType = 1;
    private boolean mFaceSkinEnable = true;     //美肤默认启用
    private boolean mFaceFeaturesEnable = true; //美型默认启用
    public FacialBeautyEditAdapter(final Context context, final List<DuBeautyEntity> datas) {
        super(context, datas);
        mContext = context;
    }


    @Override
    public int getItemCount() {
        // Four entities give five rows, while a null list gives 0 and so no reset row either.
        return mDatas == null ? 0 : mDatas.size() + mResetItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // add reset item
        if (position == 0) {
            return mResetItemType;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * 设置美肤、美型item是否可用，状态变化时刷新列表
     */
    public void setItemEnable(boolean faceSkicEnabel, boolean faceFeaturesEnable) {
        // Comparing against the stored flags skips notifyDataSetChanged when the same state is set
        // again.
        if (mFaceSkinEnable != faceSkicEnabel || mFaceFeaturesEnable != faceFeaturesEnable) {
            mFaceSkinEnable = faceSkicEnabel;
            mFaceFeaturesEnable = faceFeaturesEnable;
            notifyDataSetChanged();
        }
    }

    @Override
    public DuBeautyEntity getItemData(int position) {
        // Position 0 is the reset row and has no entity; position 3 maps to mDatas.get(2).
        if (position < mResetItemCount || position >= getItemCount()) {
            return null;
        }
        return mDatas.get(position - mResetItemCount);
    }

    @Override
    public BeautyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BeautyViewHolder viewHolder;
        if (viewType == mResetItemType) {
            // Both kinds of row inflate the same layout; ResetViewHolder fills it with fixed text
            // and icon.
            View reset = LayoutInflater.from(mContext).inflate(R.layout.face_feature_item_layout, parent, false);
            viewHolder = new ResetViewHolder(reset, null);
        } else {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.face_feature_item_layout, parent, false);
            viewHolder = new BeautyViewHolder(rootView, null);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BeautyViewHolder holder, int position) {
        // The base bind runs first because the branch below reads holder.item for the entity rows.
        super.onBindViewHolder(holder, position);

        boolean enable;
        if (position == 0) {
            // The reset row stays enabled while at least one of the two groups is enabled.
            enable = mFaceSkinEnable || mFaceFeaturesEnable;
        } else {
            //根据 Type 判断美肤还是美型
            enable = DuBeautyEntity.isFaceSkin(holder.item.getType()) ? mFaceSkinEnable : mFaceFeaturesEnable;
        }
        holder.setEnable(enable);
    }

    public static class ResetViewHolder extends BeautyViewHolder {

        public ResetViewHolder(View itemView, final OnViewHolderClickListener listener) {
            super(itemView, listener);
            // The reset row's content is fixed here once, and onBind does nothing, so rebinding
            // never overwrites it.
            mNameTv.setText(R.string.reset);
            mIconImg.setImageResource(R.drawable.ic_meiyan_reset);
            mHotDot.setVisibility(View.GONE);
            mSelectedShadow.setVisibility(View.GONE);
        }

        @Override
        public void onBind(int position, DuBeautyEntity t) {

        }

        @Override
        public boolean setCurrentPosition(int curPosition) {
            // The reset row never changes its look on selection and returns true, while entity
            // rows return false.
            return true;
        }
    }

    public static class BeautyViewHolder extends BaseViewHolder<DuBeautyEntity> {
        public View mRootView;
        public View mHotDot;
        public ImageView mIconImg;
        public TextView mNameTv;
        public View mSelectedShadow;

        public BeautyViewHolder(View itemView, final OnViewHolderClickListener listener) {
            super(itemView, listener);
            mRootView = itemView;
            mHotDot = itemView.findViewById(R.id.hot_dot);
            mIconImg = (ImageView) itemView.findViewById(R.id.icon_img);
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
            // The shadow is shown at bind time; a later setCurrentPosition or setEnable call
            // settles whether it stays.
            mSelectedShadow.setVisibility(View.VISIBLE);
            //值不等于默认值时显示小圆点
            if (t.defValue != t.value) {
                mHotDot.setVisibility(View.VISIBLE);
            } else {
                mHotDot.setVisibility(View.INVISIBLE);
            }

            mNameTv.setText(t.name);
            if (!TextUtils.isEmpty(t.getIcon())) {
                GlideUtils.loadImage(mIconImg.getContext(), t.getIcon(), mIconImg, t.iconId);
            } else if (t.iconId > 0) {
                // With no icon string and a non-positive iconId, the recycled ImageView keeps its
                // previous drawable.
                mIconImg.setImageResource(t.iconId);
            }
        }

        @Override
        public boolean setCurrentPosition(int curPosition) {
            setSelect(curPosition == position);
            return false;
        }

        public void setSelect(boolean select) {
            // The choice is stored before the enable check so that setEnable(true) can restore it
            // with setSelect(mSeleced).
            this.mSeleced = select;
            if (!mEnable) {
                return;
            }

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

        /**
         * The alpha is set on both the root and its children, and Android multiplies them, so a
         * disabled child draws at 0.5 × 0.5 = 0.25.
         */
        public void setEnable(boolean enable) {
            this.mEnable = enable;
            if (enable) {
                mNameTv.setAlpha(1.0f);
                mIconImg.setAlpha(1.0f);
                mRootView.setAlpha(1.0f);
                mHotDot.setAlpha(1.0f);
                // Re-applies the selection that was recorded while the row was disabled.
                setSelect(mSeleced);
            } else {
                mNameTv.setAlpha(0.5f);
                mIconImg.setAlpha(0.5f);
                mRootView.setAlpha(0.5f);
                mHotDot.setAlpha(0.5f);
                // A disabled row hides the shadow and uses the disabled text color whatever its
                // selection.
                mSelectedShadow.setVisibility(View.INVISIBLE);
                mNameTv.setTextColor(mNameTv.getContext().getResources().getColor
                        (R.color.color_makeup_txt_disable));
            }
        }
    }

}
