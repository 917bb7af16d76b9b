/*
 * Shows a list of TemplateInfo entries as text cells with single selection. Each cell's label
 * comes from the entry's trackConfig name, else its own name, else the literal NO, and a selected
 * entry gets a highlight background. A click clears isSelected on every entry in the list, sets it
 * on the clicked one, redraws all rows and then reports the entry through OnChooseEffectCallback.
 * Selection lives on the TemplateInfo objects themselves, so it persists in whatever list the
 * caller passed to setData.
 */
package com.baidu.processor.effectsdk;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.processor.R;
import com.baidu.ugc.editvideo.record.entity.TemplateInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 描述:视频编辑选择贴纸Adapter
 */
public class ChooseEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to each view holder when the holder is created, so a callback set after holders exist
     * does not reach them; set it before the list first lays out.
     */
    private OnChooseEffectCallback mCallback;
    private List<TemplateInfo> mData;

    public List<TemplateInfo> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ChooseEffectVH) holder).bindData(mData.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChooseEffectVH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_effect_item_layout, parent, false), mCallback);
    }

    /**
     * Only stores the list and does not notify; the caller must call notifyDataSetChanged, as the
     * fragment's setData does.
     */
    public void setData(List<TemplateInfo> data) {
        mData = data;
    }

    public void setOnChooseEffectCallback(OnChooseEffectCallback callback) {
        mCallback = callback;
    }

    class ChooseEffectVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TemplateInfo mTemplateInfo;
        private OnChooseEffectCallback mCallback;

        public ChooseEffectVH(View itemView, OnChooseEffectCallback callback) {
            super(itemView);
            mCallback = callback;
            itemView.setOnClickListener(this);
        }

        public void bindData(TemplateInfo info) {
            mTemplateInfo = info;
            if (info.trackConfig == null) {
                if (TextUtils.isEmpty(info.name)) {
                    ((TextView) itemView).setText("NO");
                } else {
                    ((TextView) itemView).setText(mTemplateInfo.name);
                }
            } else {
                ((TextView) itemView).setText(info.trackConfig.name);
            }
            // The background is set in both branches because a recycled holder would otherwise
            // keep the highlight of the row it showed before.
            if (mTemplateInfo.isSelected) {
                itemView.setBackgroundResource(R.drawable.bg_select_sticker);
            } else {
                itemView.setBackgroundResource(android.R.color.transparent);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Both are null only before the first bind or when no callback was given; the
            // analytics call below still runs in that case.
            if (mTemplateInfo != null && mCallback != null) {
                for (TemplateInfo info : mData) {
                    info.isSelected = false;
                }
                mTemplateInfo.isSelected = true;
                notifyDataSetChanged();

                mCallback.onChooseEffect(mTemplateInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface OnChooseEffectCallback {
        /**
         * 选择贴纸回调
         * @param info 选择的贴纸
         */
        public void onChooseEffect(TemplateInfo info);
    }
}
