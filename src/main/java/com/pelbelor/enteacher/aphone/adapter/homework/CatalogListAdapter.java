/*
 * Lists catalog entries by showing each CourseByTypeEntity's title in an inner_course_item row.
 * onCreateViewHolder inflates that layout with the inflater inherited from RecyclerBaseAdapter,
 * and the ViewHolder fills mTvTitle through ButterKnife when it is created, so convert only has to
 * set the text.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;

public class CatalogListAdapter extends RecyclerBaseAdapter<CourseByTypeEntity, CatalogListAdapter.ViewHolder> {


    public CatalogListAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(ViewHolder holder, CourseByTypeEntity item, int position) {
        holder.mTvTitle.setText(item.title);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; attaching
        // it here as well would add it twice.
        View view = inflater.inflate(R.layout.inner_course_item, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
