/*
 * Builds a confirmation dialog from a fixed layout with a title, two message lines and a negative
 * and positive button, and widens its window to the screen width minus 84dp. Both constructors
 * store the activity and run initView, which inflates the layout and looks up the text views; the
 * setters then fill them in and return the dialog, so calls can be chained before show. Setting
 * text on a message or a button also makes that view visible, while the title setters change only
 * its text.
 */
package com.baidu.processor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.baidu.processor.R;
import com.baidu.processor.util.UiUtil;

public class CommonDialog extends Dialog {
    /**
     * Held as an Activity because initView reads its resources and display metrics to size the
     * window.
     */
    private Activity mContext;
    private TextView mTitle;
    private TextView mMessageOne;
    private TextView mMessageTwo;
    private TextView mCancelBtn;
    private TextView mOkBtn;

    public CommonDialog(@NonNull Activity context) {
        // Theme used when the caller does not pass one.
        super(context, R.style.ugc_capture_checked_dialog);
        mContext = context;
        // Must run in the constructor, because every setter dereferences the views that initView
        // looks up.
        initView();
    }

    public CommonDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.ugc_capture_common_dialog);
        // Only taps outside the window are blocked; cancelling with the back key is not changed
        // here.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, if dip2px yields 252 px for 84dp, a 1080 px wide screen gives an 828 px
        // wide dialog.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels - UiUtil.dip2px(mContext, 84.0F);
        dialogWindow.setAttributes(lp);

        mTitle = findViewById(R.id.ugc_capture_common_dialog_title);
        mMessageOne = findViewById(R.id.ugc_capture_common_dialog_message_one);
        mMessageTwo = findViewById(R.id.ugc_capture_common_dialog_message_two);
        mCancelBtn = findViewById(R.id.ugc_capture_common_dialog_cancelbtn);
        mOkBtn = findViewById(R.id.ugc_capture_common_dialog_okbtn);
    }

    public CommonDialog setMainTitle(@StringRes int resId) {
        mTitle.setText(resId);
        return this;
    }

    public CommonDialog setMessageOne(@StringRes int resId) {
        mMessageOne.setText(resId);
        mMessageOne.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessageTwo(@StringRes int resId) {
        mMessageTwo.setText(resId);
        mMessageTwo.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setNegativeButton(@StringRes int resId, View.OnClickListener listener) {
        mCancelBtn.setText(resId);
        mCancelBtn.setOnClickListener(listener);
        mCancelBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, so a caller can hide the cancel button for a
     * single-button dialog.
     */
    public CommonDialog setNegativeButtonVisibility(int visibility) {
        mCancelBtn.setVisibility(visibility);
        return this;
    }

    public CommonDialog setPositiveButton(@StringRes int resId, View.OnClickListener listener) {
        mOkBtn.setText(resId);
        mOkBtn.setOnClickListener(listener);
        mOkBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * String overload of the title setter; only the title and the first message have String
     * overloads.
     */
    public CommonDialog setMainTitle(String mainTitle) {
        mTitle.setText(mainTitle);
        return this;
    }

    public CommonDialog setMessageOne(String messageOne) {
        mMessageOne.setText(messageOne);
        mMessageOne.setVisibility(View.VISIBLE);
        return this;
    }

}
