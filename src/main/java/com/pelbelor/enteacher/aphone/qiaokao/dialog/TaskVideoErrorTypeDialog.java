/*
 * Shows a dialog listing error types passed in through the fragment arguments, and reports the one
 * the user taps. newInstance puts the list into a Bundle. When the base dialog builds its view it
 * calls convertView, which looks up the views and calls initErrorTypeList to read the list back
 * and fill a vertical RecyclerView. Tapping a row calls the listener registered with
 * setOnErrorTypeSelectedListener, if one is set, and then dismisses; the close image only
 * dismisses.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoErrorTypeEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * @description 错误类型选择弹窗
 */
public class TaskVideoErrorTypeDialog extends BaseFragmentDialog {

    private RecyclerView recyclerView;

    private TextView tvCancel;
    private ArrayList<TaskVideoErrorTypeEntity> errorTypes;

    /**
     * The list is stored as a Serializable under the key "data", which is why the parameter is an
     * ArrayList rather than a List; initErrorTypeList reads the same key.
     */
    public static TaskVideoErrorTypeDialog newInstance(ArrayList<TaskVideoErrorTypeEntity> data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        TaskVideoErrorTypeDialog fragment = new TaskVideoErrorTypeDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_taskvideo_errortype_layout;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        // Runs once the base dialog supplies the view holder, so recyclerView is assigned before
        // initErrorTypeList uses it.
        recyclerView = (RecyclerView) holder.findView(R.id.recyclerView_errortype);
        tvCancel = (TextView) holder.findView(R.id.tv_cancle);
        holder.findView(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initErrorTypeList();
    }

    private void initErrorTypeList() {
        // Reads back the list that newInstance stored under "data", with an unchecked cast.
        errorTypes = (ArrayList<TaskVideoErrorTypeEntity>) getArguments().getSerializable("data");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        TaskVideoErrorTypeAdapter taskAdapter = new TaskVideoErrorTypeAdapter(R.layout.item_errortype_layout, errorTypes);

        recyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the adapter position of the tapped row. The listener is optional,
                // and the dialog closes whether or not one is set.
                TaskVideoErrorTypeEntity item = taskAdapter.getItem(position);
                if (listener != null) {
                    listener.onErrorTypeSelected(item);
                }
                dismiss();
            }
        });
        // Inflated with no parent, this layout is shown by the adapter in place of the rows when
        // the list is empty, and its text is set to a no-data message.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.live_empty_layout, null);
        taskAdapter.setEmptyView(view);
        TextView lableEmpty = view.findViewById(R.id.tv_emptylayout);
        lableEmpty.setText("暂无数据");
    }


    class TaskVideoErrorTypeAdapter extends BaseQuickAdapter<TaskVideoErrorTypeEntity, BaseViewHolder> {
        public TaskVideoErrorTypeAdapter(int layoutResId, @Nullable List<TaskVideoErrorTypeEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskVideoErrorTypeEntity item) {
            // Hides the divider on the last row only: with 3 items, rows 0 and 1 show line_view
            // and row 2 hides it.
            helper.setVisible(R.id.line_view, helper.getLayoutPosition() == getItemCount() - 1 ? false : true);
            helper.setText(R.id.tv_errortype, item.getName());
        }
    }

    /**
     * Held only in this field and not in the arguments, so it must be set on the instance before a
     * row is tapped.
     */
    OnErrorTypeSelectedListener listener;

    public void setOnErrorTypeSelectedListener(OnErrorTypeSelectedListener lis) {
        this.listener = lis;
    }

    public interface OnErrorTypeSelectedListener {
        void onErrorTypeSelected(TaskVideoErrorTypeEntity item);
    }
}
