/*
 * Single-method interface, so a lambda can serve as the button handler.
 */
package com.pelbelor.enteacher.aphone.utils;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * 对话框按钮点击回调：view 为被点的按钮，dialog 为所在的对话框
 */
public interface DialogButtonListener {
    void onButtonClick(View view, DialogFragment dialog);
}
