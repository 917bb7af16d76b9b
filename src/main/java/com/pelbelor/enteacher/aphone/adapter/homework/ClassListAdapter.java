/*
 * Shows the classes of one grade as toggle buttons and limits selections to one ClassListAdapter
 * at a time. Adapters given the same GradeListAdapter coordinate through it, because it remembers
 * which adapter currently holds selections. A click or a bound selected entity registers this
 * adapter there. A click also clears the previous adapter's selections first.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

/**
 * Description: 班级适配器
 */
public class ClassListAdapter extends RecyclerBaseAdapter<ClassListEntity, ClassListAdapter.ViewHolder> {

    private GradeListAdapter gradeAdapter;

    public ClassListAdapter(Context context, GradeListAdapter gradeAdapter) {
        super(context);
        this.gradeAdapter = gradeAdapter;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_class)
        TextView mTvClass;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindSelection(ViewHolder holder, ClassListEntity entity) {
        holder.mTvClass.setSelected(entity.isSelect);
    }

    public void clearSelection() {
        // Unselects every class in this adapter, then redraws all rows.
        for (ClassListEntity classListEntity : data) {
            classListEntity.isSelect = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, ClassListEntity entity, final int position) {
        if (entity.isSelect) {
            // A selected entity claims the shared slot when it is bound.
            gradeAdapter.setClassAdapter(this);
        }
        holder.mTvClass.setText(entity.className);
        bindSelection(holder, entity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.class_button_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);

        // The tag must hold this row's Integer position, or the cast fails.
        int position = (int) v.getTag();
        ClassListEntity classEntity = data.get(position);

        // Toggles only this class, so several classes in the same adapter can be selected
        // together.
        classEntity.isSelect = !classEntity.isSelect;
        notifyItemChanged(position);

        // only one class adapter may hold a selection at a time
        ClassListAdapter classListAdapter = gradeAdapter.getClassAdapter();

        // Example: classes in adapter A are selected and a class in adapter B is clicked. A is
        // cleared and B is registered. A click inside the registered adapter leaves its other
        // selections untouched.
        if (classListAdapter == null) {
            gradeAdapter.setClassAdapter(this);
        } else if (classListAdapter != this) {
            classListAdapter.clearSelection();
            gradeAdapter.setClassAdapter(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



}
