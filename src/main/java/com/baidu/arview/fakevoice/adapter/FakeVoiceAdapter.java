/*
 * Shows the voice-change options as a RecyclerView list, each row with its name and icon, and
 * marks the row whose id matches the selected voice with a shadow. setData and setSelectFakeVoice
 * each replace adapter state and rebind every row. Each holder sends clicks from its root view to
 * the listener, passing the position and the item that the adapter looks up at that position. The
 * listener is copied into each holder when the holder is created, so setOnItemClickListener has to
 * be called before rows are first laid out.
 */
package com.baidu.arview.fakevoice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.R;
import com.baidu.arview.fakevoice.bean.FakeVoiceInfo;
import com.baidu.arview.widget.LoadingView;
import com.baidu.ugc.utils.ListUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FakeVoiceAdapter extends RecyclerView.Adapter<FakeVoiceAdapter.FakeVoiceHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * May be null, in which case getItemCount reports 0 and no rows are bound.
     */
    private List<FakeVoiceInfo> mVoiceInfoList;
    /**
     * Rows are matched to this by id rather than by reference; while it is null, no row shows the
     * selection shadow.
     */
    private FakeVoiceInfo mSelectFakeVoiceInfo;

    public FakeVoiceAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mVoiceInfoList == null ? 0 : mVoiceInfoList.size();
    }

    @NonNull
    @Override
    public FakeVoiceHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the item root's XML layout params are not applied.
        // The current listener is captured here and not updated afterwards.
        return new FakeVoiceHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_fake_voice_layout, null),
                this, mOnItemClickListener);
    }

    /**
     * The list is kept by reference, and the call forces a full rebind.
     */
    public void setData(List<FakeVoiceInfo> voiceInfoList) {
        this.mVoiceInfoList = voiceInfoList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns null when the list is null or the position is at or past its end, so a click
     * listener can receive a null item.
     */
    private FakeVoiceInfo getFakeVoiceInfo(int position) {
        if (mVoiceInfoList != null && mVoiceInfoList.size() > position) {
            return mVoiceInfoList.get(position);
        }
        return null;
    }

    /**
     * A full rebind both hides the shadow on the previously selected row and shows it on the new
     * one.
     */
    public void setSelectFakeVoice(FakeVoiceInfo fakeVoiceInfo) {
        this.mSelectFakeVoiceInfo = fakeVoiceInfo;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FakeVoiceHolder holder, int position) {
        // Guards against a null or empty list when a rebind runs after the data has been cleared.
        if (ListUtils.isEmpty(mVoiceInfoList)) {
            return;
        }
        FakeVoiceInfo model = mVoiceInfoList.get(position);
        if (model == null) {
            return;
        }
        holder.tvFakeVoiceName.setText(model.name);
        holder.ivFakeVoiceIcon.setImageResource(model.iconResources);
        // TextUtils.equals treats two null ids as equal. For example, a selected id "3" against a
        // row id "3" gives VISIBLE, and against "4" gives GONE.
        if (null != mSelectFakeVoiceInfo && TextUtils.equals(mSelectFakeVoiceInfo.id, model.id)) {
            holder.selectShadow.setVisibility(View.VISIBLE);
        } else {
            holder.selectShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's child views and forwards clicks on the root to the adapter's listener.
     */
    public static class FakeVoiceHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private final LinearLayout llRootView;
        private final ImageView ivFakeVoiceIcon;
        private final View selectShadow;
        private final LoadingView loadingView;
        private final TextView tvFakeVoiceName;
        /**
         * Back-reference used to resolve the item at the time of the click, not at bind time.
         */
        private FakeVoiceAdapter fakeVoiceAdapter;

        private OnItemClickListener onItemClickListener;

        public FakeVoiceHolder(View itemView, FakeVoiceAdapter fakeVoiceAdapter,
                OnItemClickListener onItemClickListener) {
            super(itemView);
            this.fakeVoiceAdapter = fakeVoiceAdapter;
            this.onItemClickListener = onItemClickListener;
            llRootView = itemView.findViewById(R.id.ll_root);
            ivFakeVoiceIcon = itemView.findViewById(R.id.iv_fake_voice_icon);
            selectShadow = itemView.findViewById(R.id.iv_select_shadow);
            loadingView = itemView.findViewById(R.id.loading_view);
            tvFakeVoiceName = itemView.findViewById(R.id.tv_fake_voice_name);
            llRootView.setOnClickListener(this);
            // The holder itself is stored as the root's tag, so code holding only the view can
            // reach it.
            llRootView.setTag(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (null != onItemClickListener) {
                // The position is read when the click happens, so it follows any moves made since
                // binding.
                final int position = getPosition();
                onItemClickListener
                        .onItemClick(v, position, fakeVoiceAdapter.getFakeVoiceInfo(position));
            }
            // Runs after the listener, whether or not a listener was set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface OnItemClickListener {

        public void onItemClick(View v, int position, FakeVoiceInfo baseResModel);
    }
}
