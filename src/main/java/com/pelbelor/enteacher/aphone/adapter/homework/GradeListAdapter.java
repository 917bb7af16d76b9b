/*
 * Lists grades, where each row holds a label and a nested two-column grid of that grade's classes.
 * On every bind, convert gives the inner RecyclerView a fresh GridLayoutManager and a fresh
 * ClassListAdapter, which receives this adapter, and fills it from the grade's classEntities. A
 * single spacing decoration, built in the constructor, is shared by all the inner grids. The
 * classAdapter field is only read and written through its getter and setter.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.GradeListEntity;

import zhl.common.utils.DensityUtils;

public class GradeListAdapter extends RecyclerBaseAdapter<GradeListEntity, GradeListAdapter.ViewHolder> {
    /**
     * Shared by every row, so the dp-to-px conversion happens once instead of on every bind.
     */
    private ItemSpacingDecoration decoration;
    private ClassListAdapter classAdapter;

    public GradeListAdapter(Context context) {
        super(context);
        decoration = new ItemSpacingDecoration(context);
    }

    public ClassListAdapter getClassAdapter() {
        return classAdapter;
    }

    @Override
    public void convert(ViewHolder holder, GradeListEntity gradeListEntity, int position) {
        // Uses two spans per row, which the decoration's even/odd column rule depends on.
        holder.mClassRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        ClassListAdapter classListAdapter = new ClassListAdapter(context, this);
        holder.mClassRecyclerView.setAdapter(classListAdapter);
        // 复用的 ViewHolder 已有间距装饰时不再重复添加
        if (holder.mClassRecyclerView.getItemDecorationCount() == 0) {
            holder.mClassRecyclerView.addItemDecoration(decoration);
        }
        classListAdapter.setData(gradeListEntity.classEntities);
        holder.mTvGrade.setText(gradeListEntity.gradeName);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grade_list_item, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_grade)
        TextView mTvGrade;
        @BindView(R.id.class_recyclerView)
        RecyclerView mClassRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int outerPx;
        private final int innerPx;

        public ItemSpacingDecoration(Context context) {
            // The outer and inner margins, each converted once from dp.
            this.outerPx = DensityUtils.dip2px(context, 33f);
            this.innerPx = DensityUtils.dip2px(context, 13f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // In the two-span grid, position parity stands for the column: 0 is left, 1 is right,
            // 2 is left again. Each column gets the wide margin on its outer edge and the narrow
            // one toward the middle, so the two columns mirror each other.
            int position = parent.getChildAdapterPosition(view);
            if (position % 2 == 0) { // 左列
                outRect.left = outerPx;
                outRect.right = innerPx;
            } else {
                outRect.left = innerPx;
                outRect.right = outerPx;
            }
        }
    }

    /**
     * Stores whichever class adapter the caller passes. getClassAdapter returns it, and nothing in
     * this class resets it.
     */
    public void setClassAdapter(ClassListAdapter currentAdapter) {
        this.classAdapter =  currentAdapter;
    }
}
