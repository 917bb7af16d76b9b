/*
 * Turns each string into a view inflated from item_comment_tag_text with the string in tv_tag; the
 * TagAdapter library's FlowLayout asks for one view per position.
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

/**
 * Each most-used comment becomes one tag in a FlowLayout.
 */
public class CommentTagAdapter extends TagAdapter<String> {

    private Context context;

    public CommentTagAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String str) {
        // With a null parent, the layout_* attributes of the item's root are not applied by the
        // inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_tag_text, null);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        tvTag.setText(str);
        return view;
    }
}
