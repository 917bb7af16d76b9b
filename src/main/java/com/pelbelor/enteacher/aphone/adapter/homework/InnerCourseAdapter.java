/*
 * Plain RecyclerView adapter that inflates inner_course_item for each row and shows the catalog's
 * English text as its title. The view holder fills its TextView through ButterKnife when it is
 * constructed, before convert reads it.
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
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;

public class InnerCourseAdapter extends RecyclerBaseAdapter<InnerCourseListEntity, InnerCourseAdapter.ViewHolder> {

    private int courseType;

    public InnerCourseAdapter(Context context, int courseType) {
        super(context);
        this.courseType = courseType;
    }

    @Override
    public void convert(ViewHolder holder, InnerCourseListEntity data, int position) {
        // Only the title is bound. Rows have no click handling of their own here.
        holder.mTvTitle.setText(data.getCatalog_en_text());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with parent and attachToRoot set to false, so its layout params
        // come from the parent while RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.inner_course_item, parent, false);
        return new ViewHolder(v);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind sets mTvTitle from itemView, and it must run before any convert
            // call uses that field.
            ButterKnife.bind(this, itemView);
        }
    }
}
