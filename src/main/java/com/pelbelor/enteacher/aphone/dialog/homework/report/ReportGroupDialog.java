/*
 * Shows a bottom dialog that lists group names and reports which one the user taps. `newInstance`
 * stores the list in the fragment arguments, and `onCreate` reads it back into `groupNames`.
 * `convertView` then builds a vertical list from that field and sizes the dialog to the row count.
 * A tap passes the chosen entity to the registered listener and closes the dialog.
 */
package com.pelbelor.enteacher.aphone.dialog.homework.report;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.report.ReportGroupDialogAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.report.GroupNameEntity;

import java.io.Serializable;
import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class ReportGroupDialog extends BaseFragmentDialog {
    /**
     * Key shared by `newInstance`, which writes the list, and `onCreate`, which reads it back.
     */
    public static String KEY_GROUP_NAME = "key_group_name";



    private List<GroupNameEntity> groupNames;
    private SelectGroupListener selectGroupListener;

    /**
     * The list is cast to `Serializable`, so it must be a serializable `List` implementation such
     * as `ArrayList`, or the cast throws `ClassCastException`.
     */
    public static ReportGroupDialog newInstance(List<GroupNameEntity> groupNames) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_NAME, (Serializable) groupNames);
        ReportGroupDialog groupDialog = new ReportGroupDialog();
        groupDialog.setArguments(bundle);
        return groupDialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseFragmentDialog dialog) {

        RecyclerView recyclerView = holder.findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<GroupNameEntity, BaseViewHolder> adapter = new ReportGroupDialogAdapter(groupNames);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if(selectGroupListener != null){
                    selectGroupListener.onGroupSelected((GroupNameEntity) adapter.getItem(position));
                    dismiss();
                }
            }
        });

        setShowBottom(true);
        // height grows with the rows, showing at most four of them
        setHeight(13 + 50 * (groupNames.size() <= 4 ? groupNames.size():4));
    }

    /**
     * Returns `this` so it can be chained right after `newInstance`.
     */
    public ReportGroupDialog setSelectGroupListener(SelectGroupListener listener){
        selectGroupListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `getArguments()` is null unless the dialog was built through `newInstance`, and a null
        // here makes `groupNames` unusable.
        groupNames = (List<GroupNameEntity>) getArguments().getSerializable(KEY_GROUP_NAME);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_report_group;
    }

    public interface SelectGroupListener{
        void onGroupSelected(GroupNameEntity groupNameEntity);
    }
}
