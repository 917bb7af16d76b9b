/*
 * Lists offline homework types and lets the user toggle each one and then fill in its content.
 * bindView draws a row from the entity's isOfflineSelect and offlineContent and attaches a per-row
 * ItemClickListener. That listener changes the entity and calls notifyDataSetChanged, so every row
 * is redrawn from the updated data. Deselecting clears the content and removes the type's backup
 * item from HomeworkDataCache. The fill-in button either hands the entity to ConfirmAssignActivity
 * (resource type 8) or opens AutoOfflineHomeworkDialog (type 9), whose dismissal redraws the list.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.ConfirmAssignActivity;
import com.pelbelor.enteacher.aphone.adapter.base.SelectableListAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.dialog.AutoOfflineHomeworkDialog;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;

public class OfflineHomeworkAdapter extends SelectableListAdapter<HomeworkItemTypeEntity, OfflineHomeworkAdapter.OfflineHomeworkViewHolder> {
    private ItemClickListener clickListener;
    private ConfirmAssignActivity activity;

    public OfflineHomeworkAdapter(Context cxt,ConfirmAssignActivity activity) {
        super(cxt);
        this.activity = activity;
    }

    @Override
    public void bindView(OfflineHomeworkViewHolder holder, HomeworkItemTypeEntity data, int position, View convertView) {
        holder.mTvPaperState.setText(data.name);
        // The view's selected state is the source onClick later reads, so it must be set from
        // isOfflineSelect before the listener is attached.
        holder.mTvPaperState.setSelected(data.isOfflineSelect);
        // The content line is shown only when offlineContent is non-empty.
        holder.mTvOffLineContent.setVisibility(!TextUtils.isEmpty(data.offlineContent) ? View.VISIBLE : View.GONE);
        holder.mTvOffLineContent.setText(data.offlineContent);
        // The fill-in button appears only while the row is selected.
        holder.mTvSelectPaper.setVisibility(holder.mTvPaperState.isSelected() ? View.VISIBLE : View.GONE);
        // A new listener is created on each bind and captures this row's holder and entity. The
        // field keeps only the listener from the most recent bind.
        clickListener = new ItemClickListener(holder,data,activity,this);
        holder.mTvSelectPaper.setText(getHintText(data));
        holder.mTvSelectPaper.setOnClickListener(clickListener);
        holder.mTvPaperState.setOnClickListener(clickListener);
    }

    @Override
    public OfflineHomeworkViewHolder createViewHolder(View convertView) {
        return new OfflineHomeworkViewHolder(convertView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_offline_homework;
    }


    /*下发作业时，离线作业的提示文案(只有8、9两种类型需要自定义文案)*/
    private String getHintText(HomeworkItemTypeEntity typeBean) {
        // For example, resource_type 8 yields "选择单元" and 9 yields "请输入自定义内容". Any other value
        // falls back to "请输入".
        String text;
        switch (typeBean.resource_type) {
            case 8:
                text = "选择单元";
                break;
            case 9:
                text = "请输入自定义内容";
                break;
            default:
                text = "请输入";
                break;
        }
        return text;
    }


    static class OfflineHomeworkViewHolder extends ViewHolder {
        @BindView(R.id.tv_paper_state)
        TextView mTvPaperState;
        @BindView(R.id.tv_offLine_content)
        TextView mTvOffLineContent;
        @BindView(R.id.tv_select_paper)
        TextView mTvSelectPaper;

        public OfflineHomeworkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private static class ItemClickListener implements View.OnClickListener, AutoOfflineHomeworkDialog.OfflineDismissListener {
        OfflineHomeworkViewHolder viewHolder;
        HomeworkItemTypeEntity data;
        ConfirmAssignActivity activity;
        OfflineHomeworkAdapter adapter;


        public ItemClickListener(OfflineHomeworkViewHolder viewHolder, HomeworkItemTypeEntity data, ConfirmAssignActivity activity, OfflineHomeworkAdapter adapter) {
            this.viewHolder = viewHolder;
            this.data = data;
            this.activity = activity;
            this.adapter = adapter;
        }

        /**
         * Drops the cached backup item for this item type id. It is used when a row is deselected.
         */
        private void resetItemType(int type) {
            HomeworkDataCache.removeBackupItem(type);
        }

        @Override
        public void onDismiss() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_paper_state:
                    // Selection is toggled from the view's selected state, which bindView set from
                    // isOfflineSelect. Deselecting also empties offlineContent, so the content
                    // line hides on the next bind.
                    if (viewHolder.mTvPaperState.isSelected()){
                        data.isOfflineSelect = false;
                        data.offlineContent = "";
                        resetItemType(data.item_type_id);
                    }else {
                        data.isOfflineSelect = true;
                    }
                    // notifyDataSetChanged rebinds every row, which shows or hides the fill-in
                    // button and content line to match the changed entity.
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tv_select_paper:
                    // Resource types other than 8 and 9 do nothing when the fill-in button is
                    // clicked.
                    switch (data.resource_type) {
                        case 8:
                            if (activity != null) {
                                activity.onHomeworkItemSelected(data);
                            }
                            break;
                        case 9:
                            // The listener registers itself as the dialog's dismiss listener, so
                            // onDismiss redraws the list after editing.
                            AutoOfflineHomeworkDialog dialog = AutoOfflineHomeworkDialog.newInstance(data);
                            dialog.setDismissListener(this);
                            dialog.showDialog(activity.getSupportFragmentManager());
                            break;
                    }
                    break;
            }
            // The click is reported to the tracking helper after it has been handled, whichever
            // view was clicked.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
