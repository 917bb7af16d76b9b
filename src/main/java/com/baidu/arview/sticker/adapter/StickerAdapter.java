/*
 * Backs a sticker grid in which the first mStartPosition cells carry no sticker and act as "none"
 * cells, followed by the list entries. Each cell gets a fixed square size from the screen width. A
 * click on a sticker goes to selectStick, which either reports a loaded sticker's file path at
 * once or fetches the sticker with LoadSticker and StickerDownloadManager, selecting it on
 * completion only if its cell is still the last one tapped. The selection lives in mSelectedIndex
 * as a grid position that includes the offset. mItemLastSelected, mDefaultFuFaceItem and mFaceItem
 * are overrides that getView reads, and getView clears the first two once used.
 */
package com.baidu.arview.sticker.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.arview.R;
import com.baidu.arview.sticker.StickerDownloadManager;
import com.baidu.arview.sticker.bean.DuFileFaceItem;
import com.baidu.arview.sticker.bean.DuStickerItem;
import com.baidu.arview.sticker.helper.LoadSticker;
import com.baidu.arview.sticker.view.MaskStrokeView;
import com.baidu.arview.utils.CToast;
import com.baidu.arview.utils.UIUtils;
import com.baidu.license.download.DownloadManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class StickerAdapter extends BaseAdapter {
    /**
     * Sticker to select automatically the first time its cell is drawn while no mItemLastSelected
     * is pending; cleared once used.
     */
    private DuStickerItem mDefaultFuFaceItem;
    /**
     * Grid position of the highlighted cell, counting the leading cells, or -1 for none; starting
     * at 0 highlights the first cell.
     */
    private int mSelectedIndex = 0;
    /**
     * Sticker whose cell becomes selected when it is next drawn; getView turns it into
     * mSelectedIndex and clears it.
     */
    private DuStickerItem mItemLastSelected;
    private Activity mContext;
    private List<DuStickerItem> mFaceList;
    /**
     * Selected sticker set from outside; while non-null it suppresses the mSelectedIndex
     * highlight, and a loaded cell with the same id is highlighted instead. Any cell click clears
     * it.
     */
    private DuStickerItem mFaceItem;
    private IeffectItemSelected mListener;
    private int itemWidth;
    private int itemHeight;
    private LoadSticker mLoadSticker;
    /**
     * Position of the latest tap, or -1; a finished download only selects its cell if this still
     * matches.
     */
    private int mLastClickIndex = -1;

    /**
     * Number of leading "none" cells; with 1, list entry i sits at grid position i + 1.
     */
    private int mStartPosition = 1;

    public interface IeffectItemSelected {
        void onSelectSticker(DuStickerItem item, String path);

        void onPreSelectSticker();
    }

    static class ViewHolder {
        SimpleDraweeView mStickerImg;
        SimpleDraweeView mCornerMark;
        MaskStrokeView mSelectedImg;
        ImageView mLoadImg;
        ObjectAnimator mLoadingAima;

        /**
         * The animator is created once per holder and reused: 0 to 359 degrees every 1000 ms,
         * repeating; a call while it runs is ignored.
         */
        private void startLoadingAnim() {
            if (mLoadingAima == null) {
                mLoadingAima = ObjectAnimator.ofFloat(mLoadImg, "rotation", 0,359);
                mLoadingAima.setRepeatCount(ObjectAnimator.INFINITE);
                mLoadingAima.setDuration(1000);
            }
            if (!mLoadingAima.isRunning()) {
                mLoadImg.setImageResource(R.drawable.ugc_capture_loading_icon);
                mLoadingAima.start();
            }
        }

        private void stopLoadingAnim() {
            if (mLoadingAima != null && mLoadingAima.isRunning()) {
                mLoadingAima.cancel();
                mLoadImg.setRotation(0);
            }
        }
    }

    public StickerAdapter(Activity context) {
        this.mContext = context;
        // Each cell is a square of one fifth of the screen width minus 102 dp. Example: a 1080 px
        // screen at density 3, where dip2px gives 306 px, yields (1080 - 306) / 5 = 154 px.
        this.itemWidth = (UIUtils.getScreenWidth(this.mContext) - UIUtils.dip2px(this.mContext, 102.0f)) / 5;
        this.itemHeight = (UIUtils.getScreenWidth(this.mContext) - UIUtils.dip2px(this.mContext, 102.0f)) / 5;
    }

    /**
     * mSelectedIndex is kept, so the same grid position stays highlighted after the list changes.
     */
    public void setData(List<DuStickerItem> faceList) {
        this.mFaceList = faceList;
        notifyDataSetChanged();
    }

    /**
     * No redraw here; the value takes effect the next time cells are drawn.
     */
    public void setFaceItem(DuStickerItem faceItem) {
        this.mFaceItem = faceItem;
    }

    /**
     * 开始下载资源文件
     */
    private void loadSticker(final DuStickerItem item, final ViewHolder holder, final int position) {

        // Without a file there is nothing to download, so no callback follows.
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
                notifyDataSetChanged();
            }

            @Override
            public void onProgress(DuStickerItem tag, long progress, long max, int percent) {
            }

            @Override
            public void onCompleted(DuStickerItem faceItem) {
                // A later tap, a repeat tap or cancelSelect changes mLastClickIndex, and the
                // finished sticker is then only redrawn as loaded.
                if (mLastClickIndex != position) {
                    notifyDataSetChanged();
                    return;
                }
                mSelectedIndex = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    // The listener gets the item built from the LoadSticker result together with
                    // the downloaded file path.
                    mListener.onSelectSticker(item, faceItem.getFilePath());
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list gives no cells at all, not even the "none" cells; otherwise the leading
        // cells are added, so 8 stickers with an offset of 1 give 9 cells.
        return this.mFaceList == null ? 0 : this.mFaceList.size() + mStartPosition;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a sticker; callers must subtract mStartPosition to
        // reach the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItemLastSelected(DuStickerItem item) {
        mItemLastSelected = item;
    }

    /**
     * Clears the highlight without redrawing or calling the listener; mLastClickIndex is left as
     * it was.
     */
    public void setVideoRecordFinish() {
        mSelectedIndex = -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DuStickerItem faceItem = null;
        // Positions below the offset have no sticker and are drawn as "none" cells.
        if (position >= mStartPosition) {
            faceItem = mFaceList.get(position - mStartPosition);
        }
        final ViewHolder holder;
        // Size, corner rounding and scale types are set only on newly inflated views; recycled
        // views get their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ugc_capture_sticker_item_layout, null);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (lp == null) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            } else {
                lp.width = itemWidth;
                lp.height = itemHeight;
            }
            holder.mStickerImg = (SimpleDraweeView) convertView.findViewById(R.id.ugc_capture_sticker_img);
            GenericDraweeHierarchy hierarchy = holder.mStickerImg.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            hierarchy.setPlaceholderImage(com.baidu.arview.R.color.transparent, ScalingUtils.ScaleType.FIT_CENTER);
            RoundingParams roundingParms = hierarchy.getRoundingParams();
            if (roundingParms == null) {
                roundingParms = new RoundingParams();
            }
            roundingParms.setCornersRadius(UIUtils.dip2px(holder.mStickerImg.getContext(), 8.0f));
            hierarchy.setRoundingParams(roundingParms);
            holder.mLoadImg = (ImageView) convertView.findViewById(R.id.ugc_capture_load_img);
            holder.mSelectedImg = (MaskStrokeView) convertView.findViewById(R.id.ugc_capture_sticker_bg);
            holder.mCornerMark = (SimpleDraweeView) convertView.findViewById(R.id.iv_corner_mark);
            GenericDraweeHierarchy badgeHierarchy = holder.mCornerMark.getHierarchy();
            badgeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The default sticker only applies while no mItemLastSelected is pending, and it is
        // cleared so it fires once; selectStick may redraw the grid from inside getView.
        if (mItemLastSelected == null) {
            if (mDefaultFuFaceItem != null && mDefaultFuFaceItem.equals(faceItem)) {
                selectStick(faceItem, position, holder);
                mDefaultFuFaceItem = null;
            }
        }
        // Matching by equals turns the pending sticker into a grid position and consumes it, so
        // later redraws do not move the selection.
        if (mItemLastSelected != null && mItemLastSelected.equals(faceItem)) {
            mSelectedIndex = position;
            mItemLastSelected = null;
        }
        // The index highlight applies only while mFaceItem is null; otherwise the id check further
        // down decides it.
        if (mItemLastSelected == null && mSelectedIndex == position && mFaceItem == null) {
            holder.mSelectedImg.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectedImg.setVisibility(View.INVISIBLE);
        }
        // Recycled views may still carry rotation from an earlier spinner.
        holder.mLoadImg.setRotation(0);
        final DuStickerItem item = faceItem;
        final int index = position;
        if (faceItem == null) {// 没有特效
            holder.stopLoadingAnim();
            holder.mStickerImg.setImageResource(R.drawable.ugc_capture_sticker_none);
            holder.mLoadImg.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    mFaceItem = null;
                    // Both indexes move to this cell, so a download finishing for another cell
                    // will not select it; the listener gets a null item and "none".
                    mSelectedIndex = index;
                    mLastClickIndex = index;
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSelectSticker(item, "none");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            if (!TextUtils.isEmpty(faceItem.getThumPath())) {
                holder.mStickerImg.setImageURI(faceItem.getThumPath());
            } else {
                holder.mStickerImg.setImageResource(R.drawable.ic_sticker);
            }
            // File-based items need no download and never show the load icon. Otherwise a running
            // download spins, a loaded sticker hides the icon, and anything else shows the
            // unloaded icon.
            if (faceItem instanceof DuFileFaceItem) {
                holder.mLoadImg.setVisibility(View.INVISIBLE);
                holder.stopLoadingAnim();
            } else if (DownloadManager.getInstance().isRunning(faceItem.file)) {
                holder.mLoadImg.setVisibility(View.VISIBLE);
                holder.startLoadingAnim();
            } else if (faceItem.isResLoaded()) {
                holder.mLoadImg.setVisibility(View.INVISIBLE);
                // The mFaceItem highlight needs the sticker to be loaded and its id to be
                // non-null.
                if (mFaceItem != null && mFaceItem.id.equals(faceItem.id)) {
                    holder.mSelectedImg.setVisibility(View.VISIBLE);
                }
                holder.stopLoadingAnim();
            } else {
                holder.mLoadImg.setVisibility(View.VISIBLE);
                holder.mLoadImg.setImageResource(R.drawable.ugc_capture_unload_icon);
                holder.stopLoadingAnim();
            }
            if (!TextUtils.isEmpty(faceItem.mBadgeIconUrl)) {
                holder.mCornerMark.setVisibility(View.VISIBLE);
                // The image left by the recycled cell is cleared before the new badge URL is set.
                holder.mCornerMark.setImageResource(0);
                holder.mCornerMark.setImageURI(faceItem.mBadgeIconUrl);
            } else {
                holder.mCornerMark.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    mFaceItem = null;
                    // A second tap on the highlighted sticker deselects it, and the listener gets
                    // (null, null), unlike the "none" cell and cancelSelect, which pass "none".
                    if (position == mSelectedIndex) { // 重复点击
                        if (mListener != null) {
                            mListener.onSelectSticker(null, null);
                        }
                        mSelectedIndex = -1;
                        mLastClickIndex = -1;
                        notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    selectStick(item, index, holder);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return convertView;
    }

    /**
     * 选中贴纸
     *
     * @param faceItem 选中的贴纸
     * @param index    贴纸索引
     * @param holder   item holder
     */
    private void selectStick(DuStickerItem faceItem, int index, ViewHolder holder) {
        // Recorded before either branch so a later download completion can check that this tap is
        // still the latest.
        mLastClickIndex = index;
        if (faceItem.isResLoaded()) {
            if (mListener != null) {
                mListener.onSelectSticker(faceItem, faceItem.getFilePath());
            }
            mSelectedIndex = index;
            notifyDataSetChanged();
        } else {
            // A file that is already downloading is neither requested again nor reported through
            // onPreSelectSticker. Otherwise onPreSelectSticker fires before the fetch so the
            // listener can react before the result arrives.
            if (!TextUtils.isEmpty(faceItem.file)) {
                if (!DownloadManager.getInstance().isRunning(faceItem.file)) {
                    if (mListener != null) {
                        mListener.onPreSelectSticker();
                    }
                    loadOneSticker(faceItem, holder, index);
                }
            } else {
                if (mListener != null) {
                    mListener.onPreSelectSticker();
                }
                loadOneSticker(faceItem, holder, index);
            }
        }
    }

    /**
     * Clears every kind of selection. When asked, the listener gets (null, "none"), as if the
     * "none" cell had been tapped.
     */
    public void cancelSelect(boolean needCallback) {
        mFaceItem = null;
        mSelectedIndex = -1;
        mLastClickIndex = -1;
        notifyDataSetChanged();
        if (needCallback && mListener != null) {
            mListener.onSelectSticker(null, "none");
        }
    }

    /**
     * Applied the first time its cell is drawn, not here.
     */
    public void setDefaultFaceItem(DuStickerItem defaultItem) {
        mDefaultFuFaceItem = defaultItem;
    }

    /**
     * 加载单独的贴纸资源
     */
    private void loadOneSticker(final DuStickerItem item, final ViewHolder holder, final int index) {
        // Each call builds a new loader whose callbacks use this holder and index as they were at
        // tap time.
        mLoadSticker = new LoadSticker(new LoadSticker.ILoadSticker() {
            @Override
            public void onFail(String msg) {
                holder.stopLoadingAnim();
                CToast.showToastMessage(msg);
            }

            @Override
            public void onSuccess(String res, boolean isLoadOneSticker) {
                if (isLoadOneSticker) {
                    DuStickerItem item = LoadSticker.generateFaceItem(res);
                    loadSticker(item, holder, index);
                }
            }
        });

        // The spinner covers both the detail lookup and the download that follows it.
        holder.startLoadingAnim();
        mLoadSticker.loadOneSticker(item.getId());
    }

    public void selectStickerListener(IeffectItemSelected listener) {
        mListener = listener;
    }

    /**
     * Changing the offset shifts every sticker's grid position, so the old selected index no
     * longer applies; there is no redraw here, and mLastClickIndex is left as it was.
     */
    public void resetMultiMode(int startPosition) {
        mStartPosition = startPosition;
        mSelectedIndex = -1;
    }
}
