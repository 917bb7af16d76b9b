/*
 * Shows each catalog entity as one list row holding just its title. onCreateViewHolder inflates
 * inner_course_item and binds the title view once per holder through ButterKnife. convert then
 * only copies the entity's title into that bound view.
 */
package com.pelbelor.enteacher.aphone.math.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.base.RecyclerBaseAdapter;
import com.pelbelor.enteacher.aphone.math.entity.CatalogByTypeMathEntity;

public class CatalogListMathAdapter extends RecyclerBaseAdapter<CatalogByTypeMathEntity, CatalogListMathAdapter.ViewHolder> {

    public CatalogListMathAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(ViewHolder holder, CatalogByTypeMathEntity itemData, int position) {
        // mTvTitle is non-null here only because the ViewHolder constructor bound it; a holder
        // built another way would fail at this line.
        holder.mTvTitle.setText(itemData.title);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself, while passing parent
        // still gives the row the parent's layout params.
        View view = inflater.inflate(R.layout.inner_course_item, parent, false);
        return new ViewHolder(view);
    }

    //列表项的ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor runs once per holder, so rebinding a recycled holder only
            // costs the setText in convert.
            ButterKnife.bind(this, itemView);
        }
    }
}
