/*
 * Shows filters as a horizontal-style RecyclerView list of circular thumbnails with names. Each
 * bind resets the reused holder, sets margins by position, loads the thumbnail and, for
 * DuFilterItem rows, shows download state. It then resolves any pending selection given by
 * setItemLastSelected and styles the row according to the enabled flag and mSelectedIndex. The
 * selection can be set directly by index or by item match during binding. Clicks report only the
 * view and position, leaving lookup of the item to the listener.
 */
package com.baidu.arview.filter.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.R;
import com.baidu.arview.filter.bean.DuFilterItem;
import com.baidu.arview.filter.bean.FilterItem;
import com.baidu.arview.utils.GlideUtils;
import com.baidu.arview.utils.UIUtils;
import com.baidu.license.download.DownloadManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 滤镜列表的Adapter
 */
public class FilterAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    /**
     * May be null, in which case getItemCount reports 0 and no row is bound.
     */
    private List<FilterItem> mList;

    // 选中项的下标（默认 0）
    private int mSelectedIndex = 0;

    /**
     * Pending item to select by equals() on the next binds; it is cleared once a bound row matches
     * it.
     */
    private FilterItem mItemLastSelected;

    /**
     * When false, every row is drawn at half alpha with a grey name, but the selection shadow
     * still follows mSelectedIndex.
     */
    private boolean mItemEnable = true;

    public FilterAdapter(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;

        // 清空Holder 的状态
        filterHolder.mSelectedShadow.setVisibility(View.GONE);
        // Holders are recycled, so a spinner started for a previous item has to be stopped before
        // this one is bound.
        filterHolder.stopLoadingAnim();
        filterHolder.mLoadImg.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) filterHolder.mRootView
                .getLayoutParams();
        // Every row gets a 13dp left margin and only the last gets a 13dp right margin as well.
        // For example, with 3 items, rows 0 and 1 get 13/0 and row 2 gets 13/13, so the list ends
        // with the same gap it starts with.
        if (position == mList.size() - 1) {
            layoutParams.leftMargin = UIUtils.dip2px(mContext, 13);
            layoutParams.rightMargin = UIUtils.dip2px(mContext, 13);
        } else {
            layoutParams.leftMargin = UIUtils.dip2px(mContext, 13);
            layoutParams.rightMargin = UIUtils.dip2px(mContext, 0);
        }
        filterHolder.mRootView.setLayoutParams(layoutParams);

        FilterItem data = mList.get(position);
        // Records the bound position and item on the holder for code that reaches it through the
        // root's tag.
        filterHolder.mIndex = position;
        filterHolder.mData = data;
        if (data != null) {
            filterHolder.mName.setText(data.name);
            // A DuFilterItem uses its thumbnail path when bgurl is non-empty, otherwise its
            // drawable id when that is positive; with neither, no image load is issued.
            if (data instanceof DuFilterItem) {
                if (!TextUtils.isEmpty(data.bgurl)) {
                    GlideUtils
                            .loadImageCircle(mContext, data.getThumPath(), 0, 0, filterHolder.mFilterImg);
                } else if (((DuFilterItem) data).thumbId > 0) {
                    int thumbId = ((DuFilterItem) data).thumbId;
                    GlideUtils.loadImageCircle(mContext, thumbId, 0, 0, filterHolder.mFilterImg);
                }
            } else {
                // Other items load bgurl directly as the thumbnail source.
                GlideUtils.loadImageCircle(mContext, data.bgurl, 0, 0, filterHolder.mFilterImg);
            }

            if (data instanceof DuFilterItem) {
                DuFilterItem model = (DuFilterItem) data;
                // Three states: loaded hides the indicator, a download in progress for the item's
                // file shows the spinning icon, and anything else shows the static unloaded icon.
                if (model.isResLoaded()) {
                    filterHolder.mLoadImg.setVisibility(View.INVISIBLE);
                } else {
                    if (!TextUtils.isEmpty(model.file) && DownloadManager.getInstance()
                            .isRunning(model.file)) {
                        filterHolder.mLoadImg.setVisibility(View.VISIBLE);
                        filterHolder.startLoadingAnim();
                    } else {
                        filterHolder.mLoadImg.setVisibility(View.VISIBLE);
                        // A canceled spinner stays at whatever angle it stopped, so the rotation
                        // is reset before the static icon is shown.
                        filterHolder.mLoadImg.setRotation(0);
                        filterHolder.mLoadImg.setImageResource(R.drawable.ugc_capture_unload_icon);
                    }
                }
            }

            // While an item is pending, each bound row sets the index to -1 unless it matches, in
            // which case it takes the position and clears the pending item. For example, with a
            // pending item equal to row 4 and rows 0 to 4 bound in order, rows 0 to 3 leave -1 and
            // row 4 sets 4.
            if (mItemLastSelected != null) {
                mSelectedIndex = -1;
                if (mItemLastSelected.equals(data)) {
                    mSelectedIndex = position;
                    mItemLastSelected = null;
                }
            }

            // The disabled style dims the image, indicator and shadow, and uses the disabled text
            // color regardless of selection.
            if (!mItemEnable) {
                filterHolder.mFilterImg.setAlpha(0.5f);
                filterHolder.mLoadImg.setAlpha(0.5f);
                filterHolder.mSelectedShadow.setAlpha(0.5F);
                if (mSelectedIndex == position) {
                    filterHolder.mSelectedShadow.setVisibility(View.VISIBLE);
                } else {
                    filterHolder.mSelectedShadow.setVisibility(View.INVISIBLE);
                }
                filterHolder.mName
                        .setTextColor(mContext.getResources().getColor(R.color.color_makeup_txt_disable));
            } else {
                filterHolder.mFilterImg.setAlpha(1.0f);
                filterHolder.mLoadImg.setAlpha(1.0f);
                filterHolder.mSelectedShadow.setAlpha(1.0F);
                // When enabled, only the selected row gets the highlight text color; all others
                // use the white text color.
                if (mSelectedIndex == position) {
                    filterHolder.mSelectedShadow.setVisibility(View.VISIBLE);
                    filterHolder.mName.setTextColor(mContext.getResources().getColor(R.color.ugc_capture_record_progress));
                } else {
                    filterHolder.mSelectedShadow.setVisibility(View.INVISIBLE);
                    filterHolder.mName.setTextColor(mContext.getResources().getColor(R.color.white_alpha90));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.ugc_capture_filter_item_layout, null),
                mOnItemClickListener);
    }

    public void setData(List<FilterItem> data) {
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only on an actual change, so repeated calls with the same value cost nothing.
     */
    public void setItemEnable(boolean enable) {
        if (mItemEnable != enable) {
            mItemEnable = enable;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Does not rebind by itself; the match is applied the next time rows are bound.
     */
    public void setItemLastSelected(FilterItem item) {
        mItemLastSelected = item;
    }

    /**
     * 设置选中项
     */
    public void setSelectedIndex(int index) {
        // Any int is accepted, and a value matching no position leaves every shadow hidden.
        mSelectedIndex = index;
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        /**
         * index is the holder's adapter position at the time of the click.
         */
        public void onItemClick(View v, int index);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private OnItemClickListener mOnItemClickListener;

        /**
         * Holds the bound FilterItem, typed as Object.
         */
        public Object mData; // 当前数据
        public View mRootView;
        public ImageView mFilterImg; // 滤镜封面
        public TextView mName; // 滤镜名称
        public View mSelectedShadow; // 滤镜选中状态的 阴影
        public ImageView mLoadImg;
        /**
         * Created on first use and reused for every later spin on this holder.
         */
        private ObjectAnimator mLoadingAnima;
        public int mIndex;

        public FilterViewHolder(View view, OnItemClickListener l) {
            super(view);
            mOnItemClickListener = l;
            mRootView = view.findViewById(R.id.ugc_capture_filter_item_root);
            mFilterImg = (ImageView) view.findViewById(R.id.ugc_capture_filter_img);
            mName = (TextView) view.findViewById(R.id.ugc_capture_filter_name);
            mSelectedShadow = view.findViewById(R.id.ugc_capture_filter_shadow);
            mSelectedShadow = view.findViewById(R.id.ugc_capture_filter_shadow);
            mLoadImg = (ImageView) view.findViewById(R.id.ugc_capture_load_img);
            mRootView.setOnClickListener(this);
            mRootView.setTag(this);
        }

        public void startLoadingAnim() {

            if (mLoadingAnima == null) {
                // One full turn per second, repeating until canceled.
                mLoadingAnima = ObjectAnimator.ofFloat(mLoadImg, "rotation", 0, 359);
                mLoadingAnima.setRepeatCount(ObjectAnimator.INFINITE);
                mLoadingAnima.setDuration(1000);
            }
            // The guard keeps a running spin from being restarted from zero when the row is
            // rebound while still downloading.
            if (!mLoadingAnima.isRunning()) {
                mLoadImg.setImageResource(R.drawable.ugc_capture_loading_icon);
                mLoadingAnima.start();
            }
        }

        public void stopLoadingAnim() {

            // Safe to call before any spin has started, since the animator may not exist yet.
            if (mLoadingAnima != null && mLoadingAnima.isRunning()) {
                mLoadingAnima.cancel();
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The listener is the one passed at creation, so a later setOnItemClickListener
                // does not reach existing holders.
                mOnItemClickListener.onItemClick(v, this.getPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
