/*
 * Shows a dialog with an optional text message and a button that closes it. The text goes into the
 * arguments bundle through the one-argument constructor and is read back at bind time, so it
 * survives the fragment being recreated. An empty or missing text hides the text view.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class CommonHomeworkReportDialog extends BaseFragmentDialog {

    private TextView contentText, titleText;
    private ImageView reportImage;
    private String content;

    /**
     * Bundle key for the message text.
     */
    private static final String KEY_CONTENT = "content";

    /**
     * For the system, which makes the dialog again (after a rotation or a process restore) with the
     * arguments the other constructor kept.
     */
    public CommonHomeworkReportDialog() {
    }

    /**
     * Stores content in the arguments rather than a field, so the no-argument constructor's
     * instance can read it back.
     */
    public CommonHomeworkReportDialog(String content) {
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        setArguments(args);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_common_homeworkreport;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog baseFragmentDialog) {
        // requireArguments throws if no arguments were ever set.
        content = requireArguments().getString(KEY_CONTENT);
        contentText = (TextView) holder.findView(R.id.tv_common_homeworkreport);
        reportImage = (ImageView) holder.findView(R.id.img_common_homeworkreport);
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
        // The button only dismisses; no result is reported.
        holder.findView(R.id.tv_commit_common_homeworkreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public BaseFragmentDialog show(FragmentManager fragment) {
        return super.show(fragment);
    }
}
