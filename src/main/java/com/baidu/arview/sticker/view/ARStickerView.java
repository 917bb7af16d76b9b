/*
 * Shows stickers in a grid inside a LinearLayout: the constructor inflates the layout, then
 * onFindView finds the loading view and the grid and attaches a StickerAdapter. Sticker lists
 * arrive through addList or through the base class's JSON load path, and both end in
 * notifyStickerUpdate. That method hands any pending last-selected item to the adapter before the
 * new data. Selection callbacks from the adapter are relayed to whichever listener setSelectEffect
 * installed.
 */
package com.baidu.arview.sticker.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.arview.R;
import com.baidu.arview.sticker.adapter.StickerAdapter;
import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.arview.sticker.helper.LoadSticker;
import com.baidu.arview.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ARStickerView extends BaseStickerView implements LoadSticker.ILoadSticker {

    private StickerAdapter mAdapter;
    private GridView mGridView;
    protected Context mContext;
    private StickerAdapter.IeffectItemSelected mListener;
    private LoadSticker mLoadSticker;
    /**
     * Held until the next non-empty list arrives, then passed to the adapter and cleared, so it
     * applies to one update only.
     */
    private DuStickerItem mItemLastSelected;

    private View mRootView;

    public ARStickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRootView =
                LinearLayout.inflate(getContext(), R.layout.ugc_capture_ar_sticker_view, this);
        // Creates mAdapter; cancelSelectItem and setFaceItem use it without a null check, so they
        // rely on this having run.
        onFindView(mRootView);
        onBindListener();
    }

    private void onBindListener() {

    }

    public void addList(ArrayList<DuStickerItem> data) {
        notifyStickerUpdate(data);
    }

    public void cancelSelectItem(boolean isCallback) {
        mAdapter.cancelSelect(isCallback);
    }

    public StickerAdapter getAdapter() {
        return this.mAdapter;
    }

    public void notifyDataSetChanged() {
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyStickerUpdate(final List<DuStickerItem> data) {
        // A null or empty list is ignored, leaving both the grid and the pending last-selected
        // item as they were.
        if (data != null && data.size() > 0) {
            mAdapter.setItemLastSelected(mItemLastSelected);
            mItemLastSelected = null;
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void onFindView(View view) {
        mLoadingView = (LoadingView) view.findViewById(R.id.ar_sticker_loading);
        mGridView = (GridView) view.findViewById(R.id.ar_sticker_gridview);
        // Turns off the overscroll glow on the grid.
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The cast requires the view to be created with an Activity context; any other context
        // throws ClassCastException here.
        mAdapter = new StickerAdapter((Activity) mContext);
        mAdapter.resetMultiMode(0);
        // Adapter selection events pass through this relay so the outside listener can be set or
        // replaced later; until setSelectEffect is called they are dropped.
        mAdapter.selectStickerListener(new StickerAdapter.IeffectItemSelected() {

            @Override
            public void onPreSelectSticker() {
                if (mListener != null) {
                    mListener.onPreSelectSticker();
                }
            }

            @Override
            public void onSelectSticker(DuStickerItem faceItem, String filePath) {
                if (mListener != null) {
                    mListener.onSelectSticker(faceItem, filePath);
                }
            }
        });
        mGridView.setAdapter(mAdapter);
    }

    public void setDefaultFaceItem(DuStickerItem item) {
        if (mAdapter != null) {
            mAdapter.setDefaultFaceItem(item);
        }
    }

    public void setFaceItem(DuStickerItem faceItem) {
        mAdapter.setFaceItem(faceItem);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemLastSelected(DuStickerItem item) {
        mItemLastSelected = item;
        if (mAdapter != null) {
            mAdapter.setItemLastSelected(item);
        }
    }

    public void setSelectEffect(StickerAdapter.IeffectItemSelected listener) {
        mListener = listener;
    }

    public interface IselectStickerListener {

        void selectStickerEffect(DuStickerItem item, String filePath);
    }

    /**
     * Overrides the base loader with an empty body, so calling it on this view neither shows the
     * loading view nor fetches stickers.
     */
    @Override
    public void loadStickerDatas() {

    }
}
