/*
 * Dialog that plays a check-mark animation and shows an optional message. One second after the
 * animation ends, it closes itself and calls the DismissListener. Text set before the view exists
 * is kept in pendingMessage and applied when convert binds the text view. Both dismiss overrides
 * cancel an animator that is still running.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RightAniView;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class SuccessDialog extends BaseFragmentDialog implements RightAniView.OnAnimationEndListener {

    private RightAniView aniView;
    private TextView messageView;
    /**
     * Holds text from setMessage calls made before convert; only the last such call is kept, and a
     * null or empty value leaves the layout's own text.
     */
    private String pendingMessage;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_success;
    }

    @Override
    public void convert(ViewHolder holder, BaseFragmentDialog dialog) {
        aniView = (RightAniView) holder.getView(R.id.rav_success);
        aniView.setColor(Color.parseColor("#00D5C8"));
        aniView.setStrokeWidth(10.0f);
        aniView.setOnAnimationEndListener(this);
        aniView.playAnimation();

        messageView = (TextView) holder.getView(R.id.tv_text);
        if(!TextUtils.isEmpty(pendingMessage)) {
            messageView.setText(pendingMessage);
            // Cleared once applied, so a later rebind does not apply it again.
            pendingMessage = null;
        }
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissDismissListener) {
        dismissListener = dismissDismissListener;
    }

    public void setMessage(String message) {
        if(messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }

    @Override
    public void dismiss(){
        super.dismiss();
        // Cancels the check-mark animator if the dialog is closed while it is still running.
        if (aniView != null && aniView.animator != null && aniView.animator.isRunning()){
            aniView.animator.cancel();
        }
    }

    @Override
    public void dismissAllowingStateLoss(){
        super.dismissAllowingStateLoss();
        if (aniView != null && aniView.animator != null && aniView.animator.isRunning()){
            aniView.animator.cancel();
        }
    }

    @Override
    public void onAnimationEnd() {
        // The one-second delay keeps the finished mark on screen. dismissAllowingStateLoss lets
        // the close go through even after the host has saved its state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
                // Called after the dismiss request, and only when a listener was set.
                if (dismissListener!= null){
                    dismissListener.onDismiss();
                }
            }
        }, 1000);
    }

    public interface DismissListener{
        void onDismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (aniView.animator.isRunning()){
            aniView.animator.cancel();
        }
    }
}
