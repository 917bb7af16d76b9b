/*
 * Shows a dialog with one message row and one button, both taken from the strings stored by
 * newInstance. The host calls convertView, which first binds the views and then fills them, so
 * fillContent always finds its views assigned. A click listener has to be set before convertView
 * runs, because the listener is attached only at bind time.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class CommonOneBtnDialog extends BaseFragmentDialog {
    private static final String CONTENT_KEY = "KEY_CONTENT";
    private static final String BTN_CONTENT_KEY = "KEY_BTNCONTENT";

    private LinearLayout contentLayout;
    private TextView commitButton;
    /**
     * Public, and also settable through setClickListener. Either way it only reaches the button if
     * it is assigned before convertView binds the views.
     */
    public View.OnClickListener clickListener;
    private String content;
    private String btnContent;

    /**
     * Both strings go into the fragment arguments rather than fields, so fillContent reads them
     * back whenever the view is built.
     */
    public static CommonOneBtnDialog newInstance(String content,String btn_content) {
        Bundle args = new Bundle();
        args.putString(CONTENT_KEY,content);
        args.putString(BTN_CONTENT_KEY,btn_content);
        CommonOneBtnDialog fragment = new CommonOneBtnDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建内容项
     *
     * @return View
     */
    private View createItemView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent drops the root layout params from the XML, which is why
        // full-width, wrap-height params are set by hand just below.
        View view = inflater.inflate(R.layout.dialog_item_classmanager_text, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 填充数据
     */
    private void fillContent() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            btnContent = arguments.getString(BTN_CONTENT_KEY);
            content = arguments.getString(CONTENT_KEY);
            // Clears earlier rows so that building the view again shows exactly one message row
            // instead of stacking copies.
            contentLayout.removeAllViews();
            View view ;
            view = createItemView();
            TextView ll = view.findViewById(R.id.tv_dialogitem_classmanager_content);
            ll.setText(content);
            contentLayout.addView(view);

            // If the arguments lack a button string, getString yields null and the button shows no
            // text.
            commitButton.setText(btnContent);
        }
    }

    private void bindViews(ViewHolder holder) {
        contentLayout = (LinearLayout) holder.findView(R.id.ll_content);
        commitButton = (TextView) holder.findView(R.id.tv_dialog_commit);
        // With no listener set yet, the button keeps no handler and a later setClickListener call
        // does not attach one.
        if(clickListener != null) {
            commitButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        bindViews(holder);
        fillContent();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_item_onebtn_layout;
    }
}
