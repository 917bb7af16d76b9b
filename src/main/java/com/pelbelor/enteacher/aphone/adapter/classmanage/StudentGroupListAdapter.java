/*
 * Lists class groups by name on top of SelectableListAdapter. It supplies the row layout, creates
 * a holder whose TextView ButterKnife binds, and writes each group's group_name into that view.
 */
package com.pelbelor.enteacher.aphone.adapter.classmanage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.SelectableListAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassGroupEntity;

public class StudentGroupListAdapter extends SelectableListAdapter<ClassGroupEntity, StudentGroupListAdapter.ViewHolder> {

    public StudentGroupListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, ClassGroupEntity classGroupEntity, int position, View convertView) {
        holder.mTvGroupName.setText(classGroupEntity.group_name);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_student_manager_group;
    }

    /**
     * Extends the base holder so the base class can keep using it, and adds the bound name view.
     */
    static class ViewHolder extends SelectableListAdapter.ViewHolder {

        @BindView(R.id.tv_group_name)
        TextView mTvGroupName;

        public ViewHolder(View view) {
            super(view);
            // Runs after super so the generated binding can assign mTvGroupName on this holder.
            ButterKnife.bind(this, view);
        }


    }
}
