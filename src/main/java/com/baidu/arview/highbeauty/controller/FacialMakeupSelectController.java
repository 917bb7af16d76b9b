/*
 * Shows the horizontal strip of makeup groups and tracks which one is selected. show asks
 * FacialMakeupDataManager to load data with this as the callback. onDataLoaded then fills the
 * adapter, restores the stored position and tells OnMakeupReadyListener the resources are ready.
 * While makeup is disabled, taps are refused with a toast; otherwise they move the selection,
 * write the position back into the stored model, forward to an outside listener and update a tip
 * pointing toward edit mode. destroy unregisters the load callback.
 */
package com.baidu.arview.highbeauty.controller;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.R;
import com.baidu.arview.custom.UgcSharedPreferences;
import com.baidu.arview.highbeauty.DataManager;
import com.baidu.arview.highbeauty.FacialMakeupDataManager;
import com.baidu.arview.highbeauty.adapter.FacialMakeupAdapter;
import com.baidu.arview.highbeauty.bean.DuBeautyEntity;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.arview.highbeauty.bean.MakeupStorageModel;
import com.baidu.arview.utils.CToast;
import com.baidu.arview.utils.UIUtils;
import com.baidu.arview.widget.CenterLayoutManager;
import com.baidu.arview.widget.ViewManager;
import com.baidu.arview.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.arview.widget.recyclerview.SpacesItemDecoration;

import java.util.List;

public class FacialMakeupSelectController extends ViewManager
        implements DataManager.OnDataLoadedListener<MakeupStorageModel> {

    private static final String TAG = "MakeupSelectController";
    private static final boolean DEBUG = false;

    /**
     * Static, so the tip flag is shared by every instance; show refreshes it from preferences.
     */
    private static boolean sShowEditEnterTip = false;
    private RecyclerView mListView;
    private FacialMakeupAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private BaseRecyclerViewAdapter.OnItemClickLitener mOnItemClickLitener;
    private List<DuBeautyGroupEntity> mList;
    /**
     * Model from the last load. Tapped positions are written into its mPosition, so the selection
     * is restored on the next load.
     */
    private MakeupStorageModel mMakeupModel;
    private View mEditModelEnterTipsView;
    private OnMakeupReadyListener mOnMakeupReadyListener;
    /**
     * Group at the current position, or null when that position lies outside the list.
     */
    private DuBeautyGroupEntity mItemSelected;


    public FacialMakeupSelectController(View view, Context context) {
        super(context);
        setView(view);
        initView();
    }

    private void initView() {
        mEditModelEnterTipsView = mView.findViewById(R.id.edit_model_enter_tips_tv);
        mListView = mView.findViewById(R.id.makeup_select_rv);
        mLinearLayoutManager =
                new CenterLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mListView.setLayoutManager(mLinearLayoutManager);
        int itemSpace = UIUtils.dip2px(mView.getContext(), 8);
        mListView.addItemDecoration(new SpacesItemDecoration(itemSpace, 0, itemSpace, 0, 0));
        mAdapter = new FacialMakeupAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public boolean onItemClick(View view, int position, int lastClickPosition) {
                // While makeup is disabled, a toast is shown and the tap is consumed before any
                // selection or forwarding happens.
                if (!FacialMakeupDataManager.getInstance().isMakeupEnable()) {
                    CToast.showToastMessage(mContext.getResources().getString(R.string.beauty_makeup_disable_tips),
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                    return true;
                }
                // Re-tapping the current entry skips the scroll, but still forwards the click and
                // updates the tip.
                if (position != lastClickPosition) {
                    setPosition(position, true);
                }
                if (mMakeupModel != null) {
                    mMakeupModel.mPosition = position;
                }
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(view, position, lastClickPosition);
                }
                // 点击无美妆取消动效
                if (position == 0) {
                    mEditModelEnterTipsView.setVisibility(View.INVISIBLE);
                    // Choosing no makeup also turns the tip off in preferences, so later calls to
                    // show keep it hidden.
                    UgcSharedPreferences.setShowFacialBeautyEditEnterTip(false);
                } else {
                    showEditModelTip();
                }

                return false;
            }

            @Override
            public void onItemSelected(View view, int position) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemSelected(view, position);
                }

            }
        });
    }

    private void scrollToPosition(final int position, final boolean anim) {
        if (mListView == null) {
            return;
        }
        // Posted, so the scroll runs after any pending layout of the list.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (anim) {
                    mListView.smoothScrollToPosition(position);
                } else {
                    mListView.scrollToPosition(position);
                }
            }
        });
    }

    private void setPosition(int position, boolean anim) {
        // Negative positions are ignored. A position beyond the list still moves the adapter
        // highlight, but clears mItemSelected.
        if (position < 0) {
            return;
        }
        mAdapter.setCurrent(position);
        scrollToPosition(position, anim);
        if (mList != null && position < mList.size()) {
            mItemSelected = mList.get(position);
            return;
        }

        mItemSelected = null;
    }

    public DuBeautyGroupEntity getItem(int postion) {
        if (mList != null) {
            if (postion >= 0 && postion < mList.size()) {
                return mList.get(postion);
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first group whose type equals the entity's type. It returns
     * null for a null list, a null item or no match.
     */
    public DuBeautyGroupEntity getItem(DuBeautyEntity item) {
        if (mList != null && item != null) {
            for (DuBeautyGroupEntity g : mList) {
                if (g.getType().equals(item.getType())) {
                    return g;
                }
            }
        }
        return null;
    }

    @Override
    public void onDataLoaded(DataManager<MakeupStorageModel> dm) {
        if (dm == null) {
            return;
        }
        MakeupStorageModel data = dm.getData();
        // The model is stored even when its group list is empty, but the adapter and the ready
        // listener are only touched when there is at least one group.
        mMakeupModel = data;
        if (data != null) {
            List<DuBeautyGroupEntity> list = data.mData;
            if (list != null && list.size() != 0) {
                mList = mMakeupModel.mData;
                // Both mItemSelected and the adapter highlight come from the stored position, so
                // they match the last tap.
                mItemSelected = mList.get(mMakeupModel.mPosition);
                mAdapter.setData(mList);
                mAdapter.setCurrent(mMakeupModel.mPosition);

                if (mOnMakeupReadyListener != null) {
                    mOnMakeupReadyListener.onMakeupResourceReady();
                }
            }
        }
    }

    public DuBeautyGroupEntity getIteSelected() {
        return mItemSelected;
    }

    public void setOnItemClickLitener(BaseRecyclerViewAdapter.OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    public void setMakeupResourceReadyListener(OnMakeupReadyListener onMakeupReadyListener) {
        mOnMakeupReadyListener = onMakeupReadyListener;
    }

    public interface OnMakeupReadyListener {
        void onMakeupResourceReady();
    }

    public void destroy() {
        FacialMakeupDataManager.getInstance().unregisterOnDataLoadedListener(this);
    }

    public void dismiss() {
        // Only the list and the tip are hidden; the rest of the view keeps its visibility.
        mListView.setVisibility(View.INVISIBLE);
        mEditModelEnterTipsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        // Loading starts on every show and completes through onDataLoaded.
        FacialMakeupDataManager.getInstance().loadData(this);
        mListView.setVisibility(View.VISIBLE);
        sShowEditEnterTip = UgcSharedPreferences.isShowFacialBeautyEditEnterTip();
        // The tip appears only if preferences still allow it and makeup is enabled.
        if (sShowEditEnterTip && FacialMakeupDataManager.getInstance().isMakeupEnable()) {
            mEditModelEnterTipsView.setVisibility(View.VISIBLE);
        } else {
            mEditModelEnterTipsView.setVisibility(View.INVISIBLE);
        }
    }

    private void showEditModelTip() {
        // The first time a style is picked with makeup enabled, the flag is set and persisted, so
        // the tip shows again on later visits.
        if (!sShowEditEnterTip && FacialMakeupDataManager.getInstance().isMakeupEnable()) {
            sShowEditEnterTip = true;
            UgcSharedPreferences.setShowFacialBeautyEditEnterTip(true);
        }
        if (mEditModelEnterTipsView.getVisibility() != View.VISIBLE) {
            // Visibility is set in a post, so it lands after the current click has been handled.
            mEditModelEnterTipsView.post(new Runnable() {
                @Override
                public void run() {
                    mEditModelEnterTipsView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public List<DuBeautyGroupEntity> getData() {
        return mList;
    }

}
