/*
 * Makes a tap on the given top frame close the bottom dialog. dismissAllowingStateLoss lets the
 * close go through even after the host has saved its state.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.enteacher.aphone.dialog.base.BaseBottomDialogFragment;

/**
 * class desc: 点击顶部空余部分关闭底部弹窗
 */
public class TopDismissBinder {
    @SuppressLint("ClickableViewAccessibility")
    public static void bindTopDismiss(FrameLayout flTop, final BaseBottomDialogFragment dialog) {

        flTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        });
    }

}
