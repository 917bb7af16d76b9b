/*
 * Feeds a list of strings to a flow layout of tags, where each string becomes one inflated item
 * whose single text view shows it.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class CommentFrequentModelAdapter extends TagAdapter<String> {

    private Context context;

    public CommentFrequentModelAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String str) {
        // With a null parent the layout root's own layout parameters are dropped, so the flow
        // layout supplies its own when it adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_frequent_model, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_frequent_model);
        tvName.setText(str);
        return view;

    }
}
