/*
 * Shows a brief feedback dialog with optional text and an optional image. Both are stored in the
 * fragment arguments rather than only in fields, so a dialog recreated through the no-argument
 * constructor still finds them. bindView reads them back and hides whichever part is missing.
 * showAutoDismiss shows the dialog and closes it after two seconds.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class CheckHomeworkSuccessDialog extends BaseFragmentDialog {

    // 内容
    private String content;
    // 内容
    private TextView contentView;
    private TextView secondaryTextView;
    // 内容图片
    private ImageView imageView;

    // 图片
    private int imageResource;

    /**
     * Argument keys shared by the constructor that writes them and bindView that reads them.
     */
    private static final String KEY_CONTENT = "content";
    private static final String KEY_IMAGE_RESOURCE = "image_resource";

    /**
     * For the system, which makes the dialog again (after a rotation or a process restore) with the
     * arguments the other constructor kept.
     */
    public CheckHomeworkSuccessDialog() {
    }

    /**
     * @param content         内容
     * @param imageResourceId 图片id
     */
    public CheckHomeworkSuccessDialog(String content, int imageResourceId) {
        // Arguments survive recreation, while fields set here would be lost when the system
        // rebuilds the dialog.
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        args.putInt(KEY_IMAGE_RESOURCE, imageResourceId);
        setArguments(args);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_homeworkreport_check;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // requireArguments throws if no arguments were set, so a dialog built with the empty
        // constructor and never restored fails here. A missing image key gives -1.
        content = requireArguments().getString(KEY_CONTENT);
        imageResource = requireArguments().getInt(KEY_IMAGE_RESOURCE, -1);
        contentView = (TextView) holder.findView(R.id.tv_common_homeworkreport);
        imageView = (ImageView) holder.findView(R.id.img_common_homeworkreport);

        // 如果内容为空，则内容布局不显示
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        // 图标
        if (imageResource == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imageResource);
        }
    }

    @Override
    public BaseFragmentDialog showDialog(FragmentManager fragmentManager) {
        return super.showDialog(fragmentManager);
    }

    public void showAutoDismiss(FragmentManager fragmentManager) {
        showDialog(fragmentManager);
        // The timer finishes after 2000 ms; onTick fires about once a second and does nothing.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    // The state-loss variant lets the dismiss go through even after the host has
                    // saved its state. Any exception from dismissing is ignored.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    //ignore
                }
            }
        }.start();
    }

}
