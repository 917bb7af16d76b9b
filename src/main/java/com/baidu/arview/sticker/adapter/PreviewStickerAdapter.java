/*
 * Shows a RecyclerView row of preview stickers, each with a circular thumbnail, a name and a
 * load-state icon, and tracks which one is selected. A tap goes from ViewHolder.onClick to
 * selectStick. Tapping the selected sticker clears the selection, and a loaded sticker is selected
 * at once. An unloaded sticker is first looked up with LoadSticker, then downloaded with
 * StickerDownloadManager, and onCompleted selects it. mLastClickIndex and mCurrentSelectSticker
 * are the shared state: a finished download only selects when its position is still the latest
 * tap, and onBindViewHolder draws the highlight by comparing sticker ids with
 * mCurrentSelectSticker.
 */
package com.baidu.arview.sticker.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.R;
import com.baidu.arview.sticker.StickerDownloadManager;
import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.arview.sticker.bean.PreviewStickerInfo;
import com.baidu.arview.sticker.helper.LoadSticker;
import com.baidu.arview.utils.CToast;
import com.baidu.arview.utils.GlideUtils;
import com.baidu.arview.widget.MyImageView;
import com.baidu.license.download.DownloadManager;
import com.baidu.ugc.utils.ListUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PreviewStickerAdapter extends RecyclerView.Adapter<PreviewStickerAdapter.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int selectIndex, PreviewStickerInfo previewStickerInfo);
    }

    private List<PreviewStickerInfo> mList;

    private Context mContext;
    /**
     * Position of the latest tap that asked for a sticker, or -1 for none; download completions
     * compare against it so only the last tapped item gets selected.
     */
    private int mLastClickIndex = -1;
    /**
     * Selected sticker, or null for none; rows compare its fufaceItem.id with their own to decide
     * the highlight.
     */
    private PreviewStickerInfo mCurrentSelectSticker;
    private LoadSticker mLoadSticker;
    private OnItemSelectedListener mOnItemSelectedListener;

    public PreviewStickerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return ListUtils.getCount(mList);
    }

    /**
     * Changes the selection without calling the listener and rebinds every row; mLastClickIndex is
     * left as it was.
     */
    public void setCurrentSelectSticker(PreviewStickerInfo sticker) {
        this.mCurrentSelectSticker = sticker;
        notifyDataSetChanged();
    }

    public void setData(List<PreviewStickerInfo> list) {
        this.mList = list;
        // Positions from the old list no longer apply, so a pending tap selects nothing.
        mLastClickIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * 开始下载资源文件
     */
    private void downSticker(final DuStickerItem item, final ViewHolder holder, final int position) {

        // An item with no file has nothing to download, so this returns without any callback.
        if (item == null || TextUtils.isEmpty(item.file)) {
            return;
        }

        StickerDownloadManager.download(item, new StickerDownloadManager.OnStickerDownloadCallback<DuStickerItem>() {

            @Override
            public void onStarted(DuStickerItem tag) {
                holder.startLoadingAnim();
            }

            @Override
            public void onFailed(DuStickerItem faceItem, int what, int ext, String msg) {
                Log.e("StickerAdapter", "onFailed:" + faceItem.name + ", what:" + what + ", ext:" + ext + ", msg:" + msg);
                // Rebinding all rows lets onBindViewHolder redraw each icon from the item's real
                // download state.
                notifyDataSetChanged();
            }

            @Override
            public void onProgress(DuStickerItem tag, long progress, long max, int percent) {
            }

            @Override
            public void onCompleted(DuStickerItem faceItem) {
                // If another item was tapped after this download began, or the index was reset to
                // -1, the finished sticker is only redrawn as loaded. Example: tap 2, then tap 5
                // while 2 downloads; mLastClickIndex is 5, so 2 finishing just refreshes.
                if (mLastClickIndex != position) {
                    notifyDataSetChanged();
                    return;
                }
                // The entry is taken from mList at the captured position so the selection is a
                // PreviewStickerInfo, the type the listener receives.
                mCurrentSelectSticker = mList.get(position);
                notifyDataSetChanged();
                onItemSelected(position, mCurrentSelectSticker);
            }
        });
    }

    private PreviewStickerInfo getPreviewStickerInfo(int index) {
        return ListUtils.getItem(mList, index);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so any animation left from the previous item is stopped first; it
        // restarts below if this item's file is still downloading.
        holder.stopLoadingAnim();
        PreviewStickerInfo info = ListUtils.getItem(mList, position);
        // With no data for this position the row keeps whatever its previous item drew.
        if (PreviewStickerInfo.isNull(info)) {
            return;
        }

        DuStickerItem item = info.fufaceItem;
        GlideUtils.loadImageCircle(mContext, item.getThumPath(), 0, 0, holder.ivStickerIcon);
        holder.tvStickerName.setText(item.name);

        // The highlight matches by id rather than by object, so a sticker passed to
        // setCurrentSelectSticker from another instance still matches.
        if (!PreviewStickerInfo.isNull(mCurrentSelectSticker)) {
            if (TextUtils.equals(mCurrentSelectSticker.fufaceItem.id, item.id)) {
                holder.tvStickerName.setFocusable(true);
                holder.tvStickerName.setSelected(true);
                holder.selectShadow.setVisibility(View.VISIBLE);
            } else {
                holder.tvStickerName.setFocusable(false);
                holder.tvStickerName.setSelected(false);
                holder.selectShadow.setVisibility(View.GONE);
            }
        } else {
            holder.tvStickerName.setFocusable(false);
            holder.tvStickerName.setSelected(false);
            holder.selectShadow.setVisibility(View.GONE);
        }

        // Three load states: a loaded resource hides the icon, a running download for this file
        // starts the loading rotation, and anything else shows the unloaded icon.
        if (item.isResLoaded()) {
            holder.ivLoadImage.setVisibility(View.INVISIBLE);
        } else if (DownloadManager.getInstance().isRunning(item.file)) {
            holder.ivLoadImage.setVisibility(View.INVISIBLE);
            holder.startLoadingAnim();
        } else {
            holder.ivLoadImage.setVisibility(View.VISIBLE);
            holder.ivLoadImage.setImageResource(R.drawable.ugc_capture_unload_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_sticker_layout, null), this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    /**
     * Ties one row's views to the adapter, sends clicks on the root layout to selectStick, and
     * owns the loading animator that is reused across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PreviewStickerAdapter previewStickerAdapter;
        private RelativeLayout rlRoot;
        private MyImageView ivStickerIcon;
        private TextView tvStickerName;
        private MyImageView ivLoadImage;
        private View selectShadow;
        private ObjectAnimator mLoadingAnimation;

        public ViewHolder(View itemView, PreviewStickerAdapter previewStickerAdapter) {
            super(itemView);
            this.previewStickerAdapter = previewStickerAdapter;

            rlRoot = itemView.findViewById(R.id.rl_root);
            ivStickerIcon = itemView.findViewById(R.id.iv_sticker_icon);
            tvStickerName = itemView.findViewById(R.id.tv_sticker_name);
            ivLoadImage = itemView.findViewById(R.id.iv_load_image);
            selectShadow = itemView.findViewById(R.id.view_select_shadow);

            rlRoot.setOnClickListener(this);
            rlRoot.setTag(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The position is read when the click happens, not when the row was bound, so it
            // matches the current layout.
            int index = getPosition();
            PreviewStickerInfo previewStickerInfo = previewStickerAdapter.getPreviewStickerInfo(index);
            selectStick(previewStickerInfo, index, this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * The animator is built once per holder: 0 to 359 degrees every 1000 ms, repeating
         * forever. A call while it runs does nothing, so repeated binds and callbacks do not
         * restart the spin.
         */
        public void startLoadingAnim() {
            if (mLoadingAnimation == null) {
                mLoadingAnimation = ObjectAnimator.ofFloat(ivLoadImage, "rotation", 0, 359);
                mLoadingAnimation.setRepeatCount(ObjectAnimator.INFINITE);
                mLoadingAnimation.setDuration(1000);
            }
            if (!mLoadingAnimation.isRunning()) {
                ivLoadImage.setImageResource(R.drawable.ugc_capture_loading_icon);
                mLoadingAnimation.start();
            }
        }

        public void stopLoadingAnim() {
            if (mLoadingAnimation != null && mLoadingAnimation.isRunning()) {
                ivLoadImage.clearAnimation();
                mLoadingAnimation.cancel();
                // Rotation is reset to 0 so a recycled row does not show a tilted icon.
                ivLoadImage.setRotation(0);
            }
        }
    }

    /**
     * 选中贴纸
     */
    private void selectStick(PreviewStickerInfo previewStickerInfo, int index, ViewHolder holder) {
        // A position with no sticker info ignores the tap.
        if (PreviewStickerInfo.isNull(previewStickerInfo)) {
            return;
        }

        // Tapping the selected sticker again turns it off. The listener gets null, and
        // mLastClickIndex becomes -1 so a pending download selects nothing.
        if (previewStickerInfo.equals(mCurrentSelectSticker)) {
            onItemSelected(index, null);
            mCurrentSelectSticker = null;
            mLastClickIndex = -1;
            notifyDataSetChanged();
            return;
        }

        // Recorded before any loading starts so onCompleted can check that this tap is still the
        // latest one.
        mLastClickIndex = index;
        if (previewStickerInfo.fufaceItem.isResLoaded()) {
            onItemSelected(index, previewStickerInfo);
            mCurrentSelectSticker = previewStickerInfo;
            notifyDataSetChanged();
        } else {
            // A file that is already downloading is not requested again, so the tap only moves
            // mLastClickIndex. An item with no file name still goes through loadSticker to fetch
            // its details.
            if (!TextUtils.isEmpty(previewStickerInfo.fufaceItem.file)) {
                if (!DownloadManager.getInstance().isRunning(previewStickerInfo.fufaceItem.file)) {
                    loadSticker(previewStickerInfo, holder, index);
                }
            } else {
                loadSticker(previewStickerInfo, holder, index);
            }
        }
    }

    private void loadSticker(final PreviewStickerInfo stickerInfo, final ViewHolder holder, final int index) {
        if (stickerInfo.fufaceItem != null) {
            loadOneSticker(stickerInfo, holder, index);
        }
    }

    /**
     * 加载单独的贴纸资源
     */
    private void loadOneSticker(final PreviewStickerInfo item, final ViewHolder holder, final int index) {
        // Each call replaces mLoadSticker with a new loader; its callbacks use this holder and
        // index as they were at tap time.
        PreviewStickerAdapter.this.mLoadSticker = new LoadSticker(new LoadSticker.ILoadSticker() {
            @Override
            public void onFail(String msg) {
                holder.stopLoadingAnim();
                CToast.showToastMessage(msg);
            }

            @Override
            public void onSuccess(String res, boolean isLoadOneSticker) {
                // Only single-sticker results are handled: res is parsed into a fresh
                // DuStickerItem, which downSticker then downloads.
                if (isLoadOneSticker) {
                    DuStickerItem item = LoadSticker.generateFaceItem(res);
                    downSticker(item, holder, index);
                }
            }
        });

        // The spinner starts before the request so it covers both the lookup and the download.
        holder.startLoadingAnim();
        this.mLoadSticker.loadOneSticker(item.fufaceItem.getId());
    }

    /**
     * With no listener nothing happens, not even resetRangeTime; a null sticker is passed on
     * unchanged to signal deselection.
     */
    private void onItemSelected(int selectIndex, PreviewStickerInfo previewStickerInfo) {
        if (mOnItemSelectedListener != null) {
            if (!PreviewStickerInfo.isNull(previewStickerInfo)) {
                previewStickerInfo.resetRangeTime();
            }
            mOnItemSelectedListener.onItemSelected(selectIndex, previewStickerInfo);
        }
    }

}
