/*
 * Shows each homework item type as a row. Its label toggles whether the item is assigned as
 * offline homework, its saved offline content appears beneath it, and a hint button opens a
 * follow-up picker. Tapping the label flips the entity's isOfflineSelect flag; deselecting also
 * clears the content and drops the item from the HomeworkCache standby store. The hint button
 * opens either the custom-content dialog or the activity's unit picker, depending on
 * resource_type. Every change ends in notifyDataSetChanged, so bindView redraws each row from the
 * entity fields.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.SelectableListAdapter;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.math.activity.ConfirmAssignMathActivity;
import com.pelbelor.enteacher.aphone.math.dialog.AutoOfflineHomeworkMathDialog;

public class OfflineHomeworkMathAdapter extends SelectableListAdapter<HomeworkItemTypeEntity, OfflineHomeworkMathAdapter.OfflineHomeworkMathViewHolder> {

    /**
     * Replaced on every bindView, so this field refers only to the most recently bound row, while
     * each row's views keep their own listener instance.
     */
    private OfflineHomeworkItemListener clickListener;
    private ConfirmAssignMathActivity activity;

    public OfflineHomeworkMathAdapter(Context context, ConfirmAssignMathActivity confirmAssignActivity) {
        super(context);
        this.activity = confirmAssignActivity;
    }

    @Override
    public OfflineHomeworkMathViewHolder createViewHolder(View convertView) {
        return new OfflineHomeworkMathViewHolder(convertView);
    }

    @Override
    public void bindView(final OfflineHomeworkMathViewHolder holder, final HomeworkItemTypeEntity homeworkItemTypeEntity, int position, View convertView) {
        holder.mTvPaperState.setText(homeworkItemTypeEntity.name);
        holder.mTvPaperState.setSelected(homeworkItemTypeEntity.isOfflineSelect);
        holder.mTvOffLineContent.setVisibility(TextUtils.isEmpty(homeworkItemTypeEntity.offlineContent) ? View.GONE : View.VISIBLE);
        holder.mTvOffLineContent.setText(homeworkItemTypeEntity.offlineContent);
        // Reads the selected state set two lines above, so the hint button appears only on rows
        // marked offline.
        holder.mTvSelectPaper.setVisibility(holder.mTvPaperState.isSelected() ? View.VISIBLE : View.GONE);
        clickListener = new OfflineHomeworkItemListener(holder, homeworkItemTypeEntity, activity, this);

        //默认title为"请输入",resource_type为8时为"选择单元",为9时为"请输入自定义内容"
        holder.mTvSelectPaper.setText(getHintText(homeworkItemTypeEntity));
        holder.mTvSelectPaper.setOnClickListener(clickListener);
        holder.mTvPaperState.setOnClickListener(clickListener);
    }

    /**
     * Any resource_type other than 8 or 9 gets the generic prompt; the same two values decide what
     * onClick opens.
     */
    private String getHintText(HomeworkItemTypeEntity homeworkItemTypeEntity) {
        String title = "请输入";
        switch (homeworkItemTypeEntity.resource_type) {
            case 9:
                title = "请输入自定义内容";
                break;
            case 8:
                title = "选择单元";
                break;
        }
        return title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_offline_homework_math;
    }

    static class OfflineHomeworkMathViewHolder extends SelectableListAdapter.ViewHolder {
        @BindView(R.id.tv_paper_state)
        TextView mTvPaperState;
        @BindView(R.id.tv_offLine_content)
        TextView mTvOffLineContent;
        @BindView(R.id.tv_select_paper)
        TextView mTvSelectPaper;

        public OfflineHomeworkMathViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 点击事件监听
     */
    private static class OfflineHomeworkItemListener implements View.OnClickListener, AutoOfflineHomeworkMathDialog.DialogDismissListener {
        /**
         * Holds one row, its entity and the host screen, so the click handler and the dismiss
         * callback both act on that single item.
         */
        OfflineHomeworkMathAdapter.OfflineHomeworkMathViewHolder holder;
        HomeworkItemTypeEntity item;
        ConfirmAssignMathActivity activity;
        OfflineHomeworkMathAdapter adapter;

        public OfflineHomeworkItemListener(OfflineHomeworkMathAdapter.OfflineHomeworkMathViewHolder holder, HomeworkItemTypeEntity item, ConfirmAssignMathActivity activity, OfflineHomeworkMathAdapter adapter) {
            this.holder = holder;
            this.item = item;
            this.activity = activity;
            this.adapter = adapter;
        }


        /**
         * Called with the entity's item_type_id, the same key AutoOfflineHomeworkMathDialog uses
         * when it stores the item in the standby cache.
         */
        private void removeItemType(int position) {
            HomeworkCache.removeStandbyItem(position);
        }

        @Override
        public void onDismiss() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }


        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_paper_state:
                    // The view's selected state, copied from isOfflineSelect in bindView, decides
                    // which way the toggle goes. For example, a selected row becomes unselected,
                    // loses its text and leaves the cache.
                    if (holder.mTvPaperState.isSelected()) {
                        item.isOfflineSelect = false;
                        item.offlineContent = "";
                        removeItemType(item.item_type_id);
                    } else {
                        item.isOfflineSelect = true;
                    }
                    // Rebinds all rows so the label state, the content line and the hint button
                    // visibility follow the changed entity.
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.tv_select_paper:   //点击布置纸质作业title
                    switch (item.resource_type) {
                        case 9:  //自定义
                            // The dialog writes offlineContent on the item it receives and reports
                            // back through onDismiss on this listener.
                            AutoOfflineHomeworkMathDialog autoDialog = AutoOfflineHomeworkMathDialog.newInstance(item);
                            autoDialog.setDismissListener(this);
                            autoDialog.showDialog(activity.getSupportFragmentManager());
                            break;
                        case 8:  //选择单元

                            if (activity != null) activity.showPaperDialog(item);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
