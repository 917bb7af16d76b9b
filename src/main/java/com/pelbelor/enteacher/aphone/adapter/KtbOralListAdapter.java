/*
 * Shows a list of oral-communication entries in a RecyclerView, where each row's text collapses to
 * two lines behind a toggle when it runs to three lines or more. RecyclerView calls
 * onCreateViewHolder to inflate a row and onBindViewHolder, which passes straight to bindItem.
 * bindItem sets the text, measures its line count once before the next draw, and wires the toggle
 * and the row click. Tapping a row posts an OralListEvent carrying that entry on the default
 * EventBus.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.zhlsocket.ResponseOralListEntity;
import com.pelbelor.enteacher.aphone.eventbus.OralListEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description : 口头交际列表
 */

public class KtbOralListAdapter extends RecyclerView.Adapter<KtbOralListAdapter.ViewHolder>{
    /**
     * Held as passed in; getItemCount and bindItem both read this same list.
     */
    private List<ResponseOralListEntity> dataList;
    private Context context;
    public KtbOralListAdapter(List<ResponseOralListEntity> data, Context context) {
        dataList = data;
        this.context = context;
    }
    private void bindItem(final ViewHolder holder, final int position){
        final ResponseOralListEntity entity = dataList.get(position);
        // Null or empty text is set to an empty string, so a recycled row never keeps the previous
        // entry's text.
        if (!TextUtils.isEmpty(entity.text)) {
            holder.tvContent.setText(entity.text);
        }else {
            holder.tvContent.setText("");
        }
        // Reset to unlimited lines before measuring; a recycled row still capped at 2 would
        // otherwise report at most 2 lines and always hide the toggle.
        holder.tvContent.setMaxLines(Integer.MAX_VALUE);
        // The listener fires after layout and before drawing, when getLineCount reflects the full
        // text; it removes itself so it runs once per bind.
        holder.tvContent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // 内容>=3行，显示“展开按钮”并折叠为两行
                        if (holder.tvContent.getLineCount() < 3) {
                            holder.tvShensuo.setVisibility(View.GONE);

                        }else {
                            holder.tvShensuo.setVisibility(View.VISIBLE);
                            holder.tvContent.setMaxLines(2);
                        }
                        holder.tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels this draw pass, so the frame is redrawn with the
                        // new line limit and toggle visibility instead of first flashing the full
                        // text.
                        return false;
                    }
                });
        holder.tvShensuo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A limit of exactly 2 means collapsed: expand to unlimited lines and relabel. Any
                // other limit collapses back to 2.
                if (TextViewCompat.getMaxLines(holder.tvContent) == 2){
                    holder.tvShensuo.setText("收起");
                    holder.tvContent.setMaxLines(Integer.MAX_VALUE);
                } else {
                    holder.tvShensuo.setText("展开");
                    holder.tvContent.setMaxLines(2);
                }
                // Reports the tap to the Sensors Data analytics helper after the toggle has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.flItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The entity was captured when the row was bound, so the event carries the entry
                // this row was showing.
                EventBus.getDefault().post(new OralListEvent(entity));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_oral_ktb, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * ButterKnife.bind in the constructor fills these package-visible fields through the generated
     * binding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_shensuo)
        TextView tvShensuo;
        @BindView(R.id.fl_item)
        FrameLayout flItem;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
