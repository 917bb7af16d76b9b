package com.pelbelor.enteacher.aphone.qiaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * A small tip shown at the top of the recording screen while the teacher places an anchor with the
 * pen on paper. It does not take the focus away from the screen behind; the screen dismisses it
 * once the anchor is placed.
 */
public class AnchorTipDialog extends Dialog {

    private final TextView messageView;

    private AnchorTipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding / 2, padding, padding / 2);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        setContentView(messageView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0xCC000000));
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            window.setDimAmount(0f);
        }
    }

    public static AnchorTipDialog create(Context context, String message) {
        AnchorTipDialog dialog = new AnchorTipDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
