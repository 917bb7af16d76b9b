/*
 * Shows makeup groups from mDatas in face_beauty_item_layout rows through MakeupViewHolder. How a
 * row looks depends both on whether it is selected and on a global makeup switch. The holder reads
 * FacialMakeupDataManager's isMakeupEnable on each setSelect call. When that switch is off, every
 * row looks disabled. Whenever the data changes, selection goes back to the first row.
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
import com.baidu.arview.highbeauty.FacialMakeupDataManager;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.utils.GlideUtils;
import com.baidu.arview.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.arview.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class FacialMakeupAdapter extends BaseRecyclerViewAdapter<List<DuBeautyGroupEntity>,
        DuBeautyGroupEntity, FacialMakeupAdapter.MakeupViewHolder> {
    private Context mContext;

    public FacialMakeupAdapter(final Context context) {
        super(context, null);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        // 数据变化后重置选中状态
        currentPosition = 0;
    }

    @Override
    public DuBeautyGroupEntity getItemData(int position) {
        // Positions outside 0 to getItemCount()-1 give null, and so does every position while
        // mDatas is null.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public MakeupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).
                inflate(R.layout.face_beauty_item_layout, parent, false);
        return new MakeupViewHolder(rootView, null);
    }

    public static class MakeupViewHolder extends BaseViewHolder<DuBeautyEntity> {
        public View mRootView;
        public ImageView mIconImg;
        public TextView mNameTv;
        public ImageView mSelectedShadow;

        public MakeupViewHolder(View itemView, final OnViewHolderClickListener listener) {
            super(itemView, listener);
            mRootView = itemView;
            mIconImg = (ImageView) itemView.findViewById(R.id.icon_img);
            mNameTv = (TextView) itemView.findViewById(R.id.name_tv);
            mSelectedShadow = (ImageView) itemView.findViewById(R.id.icon_select_shadow);

            View loadPicImg = itemView.findViewById(R.id.load_icon_img);
            loadPicImg.setVisibility(View.GONE);
            mRootView.setTag(this);
        }

        @Override
        public void onBind(int position, DuBeautyEntity t) {
            // The shadow is hidden on every bind, even for a null entity, so a recycled row drops
            // its old selection until setCurrentPosition runs.
            mSelectedShadow.setVisibility(View.GONE);
            if (t == null) {
                return;
            }

            mNameTv.setText(t.name);
            if (!TextUtils.isEmpty(t.getIcon())) {
                // A remote icon is loaded with no fallback drawable; a local iconId is used only
                // when the icon string is empty.
                GlideUtils.loadImageNoDefault(mIconImg.getContext(), t.getIcon(), mIconImg);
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
            setSelect(curPosition == position);
            return false;
        }

        public void setSelect(boolean select) {
            // When makeup is switched off, selection is ignored: the icon stays visible but
            // disabled, the shadow is hidden and the text turns the disabled color.
            if (!FacialMakeupDataManager.getInstance().isMakeupEnable()) {
                mIconImg.setVisibility(View.VISIBLE);
                mIconImg.setEnabled(false);
                mSelectedShadow.setVisibility(View.INVISIBLE);
                mNameTv.setTextColor(mRootView.getResources().getColor
                        (R.color.color_makeup_txt_disable));
                return;
            }
            mIconImg.setEnabled(true);

            if (select) {
                // A selected row 0 keeps its icon with an empty shadow. Other selected rows show
                // ic_face_edit in the shadow and hide the icon.
                if (0 == position) {
                    // The drawable is set on every selection because holders are recycled; a
                    // holder that showed ic_face_edit at row 2 would keep it at row 0.
                    mSelectedShadow.setImageDrawable(null);
                    mIconImg.setVisibility(View.VISIBLE);
                } else {
                    mSelectedShadow.setImageResource(R.drawable.ic_face_edit);
                    mIconImg.setVisibility(View.INVISIBLE);
                }
                mSelectedShadow.setVisibility(View.VISIBLE);
                mNameTv.setTextColor(mRootView.getResources().getColor
                        (R.color.ugc_capture_record_progress));
            } else {
                mIconImg.setVisibility(View.VISIBLE);
                mSelectedShadow.setVisibility(View.INVISIBLE);
                mNameTv.setTextColor(mRootView.getResources().getColor
                        (R.color.white_alpha90));
            }
        }
    }
}
