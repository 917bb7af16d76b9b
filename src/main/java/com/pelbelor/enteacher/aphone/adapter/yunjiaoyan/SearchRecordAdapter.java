/*
 * Builds the views for a FlowLayout of search-history tags, inflating one view per SearchRecord.
 * Each view shows the record's text and a delete icon that appears only while the record is in
 * delete mode. Taps on the text and on the icon both go to a single OnRecordTagClickListener with
 * the view, position and record, so the receiver tells them apart by the view.
 */
package com.pelbelor.enteacher.aphone.adapter.yunjiaoyan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.yunjiaoyan.SearchRecord;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * @description 搜索记录适配器
 */
public class SearchRecordAdapter extends TagAdapter<SearchRecord> {
    private Context context;
    private OnRecordTagClickListener listener;

    public SearchRecordAdapter(Context context, List<SearchRecord> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final SearchRecord record) {
        // A new view is inflated on every call, with no parent, so the root's layout parameters
        // from the item layout are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_record, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_search_record);
        textView.setText(record.searchText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(listener != null){
                    listener.onRecordClick(v,position,record);
                }
            }
        });
        //删除按钮
        ImageView button = (ImageView) view.findViewById(R.id.iv_delete_record);
        // Delete mode is read from each record when its view is built, so toggling the flag shows
        // only once the tag views are built again.
        if (record.isDeleteMode) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRecordClick(v,position,record);
                }
            }
        });
        return view;
    }

    public void setOnRecordTagClickListener(OnRecordTagClickListener onRecordTagClickListener){
          this.listener = onRecordTagClickListener;
    }

    /**
     * @description 标签监听器
     */
    public interface OnRecordTagClickListener {
        void onRecordClick(View view, int position, SearchRecord record);
    }
}
