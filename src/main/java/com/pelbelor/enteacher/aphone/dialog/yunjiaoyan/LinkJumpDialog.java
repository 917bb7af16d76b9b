/*
 * Shows a centered, content-sized prompt from dialog_link_jump before a jump. The confirm button
 * hands the click to the listener from setOnConfirmListener and then closes, and the cancel text
 * closes without calling it.
 */
package com.pelbelor.enteacher.aphone.dialog.yunjiaoyan;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * 跳转提示
 */
public class LinkJumpDialog extends BaseFragmentDialog implements View.OnClickListener {

    private View.OnClickListener clickListener;

    public static LinkJumpDialog newInstance() {

        return new LinkJumpDialog();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_link_jump;
    }

    @Override
    public void bindViews(ViewHolder holder, BaseFragmentDialog dialog) {
        // Disabling cancel on outside touch keeps the prompt up until one of its controls is
        // tapped.
        dialog.getDialog().setCanceledOnTouchOutside(false);
        Window window = dialog.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Only registered when getWindow() returned a window.
            holder.setOnClickListener2(R.id.btn_confirm, this);
            holder.setOnClickListener2(R.id.tv_cancel, this);
        }
    }

    /**
     * The listener is checked for null on every confirm click, so leaving it unset is allowed.
     */
    public void setOnConfirmListener( View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm calls the listener before dismiss; cancel dismisses alone; other ids fall
        // through untouched.
        if (id == R.id.btn_confirm) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }
}
