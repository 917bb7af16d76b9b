/*
 * Builds a dialog from a fixed layout with a title, two message lines and two buttons, sized to
 * the screen width less 84dp, that touches outside the window do not dismiss. Both constructors
 * run initView, which sets the content view and looks up every child view, so the setters can be
 * chained right after construction and before show(). Each setter returns the dialog. The message
 * and button setters also make their view visible, while the title setter only sets the text.
 */
package com.baidu.arview.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.baidu.arview.R;
import com.baidu.arview.utils.UIUtils;

public class CommonDialog extends Dialog {

    /**
     * Kept for resources and density when sizing the window.
     */
    private Activity mContext;
    private TextView mTitle;
    private TextView mMessageOne;
    private TextView mMessageTwo;
    private TextView mCancelBtn;
    private TextView mOkBtn;

    public CommonDialog(@NonNull Activity context) {
        super(context, R.style.ugc_capture_checked_dialog);
        mContext = context;
        initView();
    }

    public CommonDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.ugc_capture_common_dialog);
        // The back key is not changed here; only touches outside the window are ignored.
        this.setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080px-wide screen at density 3 gives 1080 - 252 = 828px.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(mContext, 84f);
        dialogWindow.setAttributes(lp);

        mTitle = findViewById(R.id.ugc_capture_common_dialog_title);
        mMessageOne = findViewById(R.id.ugc_capture_common_dialog_message_one);
        mMessageTwo = findViewById(R.id.ugc_capture_common_dialog_message_two);
        mCancelBtn = findViewById(R.id.ugc_capture_common_dialog_cancelbtn);
        mOkBtn = findViewById(R.id.ugc_capture_common_dialog_okbtn);
    }

    public CommonDialog setMainTitle(@StringRes int mainTitle) {
        mTitle.setText(mainTitle);
        return this;
    }

    public CommonDialog setMainTitle(String mainTitle) {
        mTitle.setText(mainTitle);
        return this;
    }

    public CommonDialog setMessageOne(@StringRes int messageOneId) {
        mMessageOne.setText(messageOneId);
        mMessageOne.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessageOne(String messageOneStr) {
        mMessageOne.setText(messageOneStr);
        mMessageOne.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setMessageTwo(@StringRes int messageTwoId) {
        mMessageTwo.setText(messageTwoId);
        mMessageTwo.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setNegativeButton(@StringRes int cancelBtnId, View.OnClickListener onClickListener) {
        mCancelBtn.setText(cancelBtnId);
        // The listener is attached as given; nothing here dismisses the dialog on click.
        mCancelBtn.setOnClickListener(onClickListener);
        mCancelBtn.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setPositiveButton(@StringRes int okBtnId, View.OnClickListener onClickListener) {
        mOkBtn.setText(okBtnId);
        mOkBtn.setOnClickListener(onClickListener);
        mOkBtn.setVisibility(View.VISIBLE);
        return this;
    }
}
