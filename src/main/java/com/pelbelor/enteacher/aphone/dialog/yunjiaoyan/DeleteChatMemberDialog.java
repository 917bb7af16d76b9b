/*
 * Shows a centered, content-sized confirmation dialog from dialog_delete_chat_member, with a
 * confirm button and a cancel text. Confirm runs the optional listener from setOnConfirmListener
 * and then closes the dialog, while cancel only closes it.
 */
package com.pelbelor.enteacher.aphone.dialog.yunjiaoyan;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class DeleteChatMemberDialog extends BaseFragmentDialog implements View.OnClickListener {

    private View.OnClickListener clickListener;

    public static DeleteChatMemberDialog newInstance() {

        return new DeleteChatMemberDialog();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_delete_chat_member;
    }

    @Override
    public void bindViews(ViewHolder holder, BaseFragmentDialog dialog) {
        // Taps outside the dialog do not close it, so closing by touch goes through the two
        // controls.
        dialog.getDialog().setCanceledOnTouchOutside(false);
        Window window = dialog.getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Both controls are wired only inside the window check.
            holder.setOnClickListener2(R.id.btn_confirm, this);
            holder.setOnClickListener2(R.id.tv_cancel, this);
        }
    }

    /**
     * The listener is read on each click rather than in bindViews, so it may be set any time
     * before confirm is tapped.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener receives the confirm button as its view and runs before dismiss; with no
        // listener, confirm just closes.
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
