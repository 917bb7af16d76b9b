/*
 * Shows a dialog with a title, a text field, and cancel and OK buttons, and passes the typed text
 * to a caller-supplied callback. newInstance stores the title, hint and a flag in the arguments.
 * convertView wires both buttons to this object's onClick and reads the title and hint back.
 * onClick routes to the callback and then dismisses the dialog.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class UploadDialog extends BaseFragmentDialog implements View.OnClickListener {
    private static final String TITLE_KEY = "KEY_TITLE_STR";//标题
    private static final String IS_PASS_KEY = "KEY_IS_PASS";
    private static final String HINT_KEY = "KEY_HINT_STR";//编辑框hint

    private EditText contentEditText;
    private UploadCallback callback;

    /**
     * @param titleStr 标题
     * @param hintStr  编辑框hint
     */
    public static UploadDialog newInstance(String titleStr, String hintStr, boolean isPass) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, titleStr);
        bundle.putBoolean(IS_PASS_KEY, isPass);
        bundle.putString(HINT_KEY, hintStr);
        UploadDialog errorFeedBackDialog = new UploadDialog();
        errorFeedBackDialog.setArguments(bundle);
        errorFeedBackDialog.setWidth(298);
        return errorFeedBackDialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_upload;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        holder.setOnClickListener2(R.id.bt_cancel, this);
        holder.setOnClickListener2(R.id.bt_ok, this);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        holder.setText2(R.id.tv_title, bundle.getString(TITLE_KEY,""));
        String hintStr = bundle.getString(HINT_KEY,"");
        // An empty or missing hint leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(hintStr)) {
            ((EditText) holder.findView(R.id.et_content)).setHint(hintStr);
        }
        contentEditText = (EditText) holder.findView(R.id.et_content);
    }

    /**
     * Returns this so calls can be chained, as in newInstance(...).setCallback(cb).show(activity).
     */
    public UploadDialog setCallback(UploadCallback callBack) {
        this.callback = callBack;
        return this;
    }

    public void show(FragmentActivity activity) {
        // Hands the activity's support FragmentManager to the base class's show overload.
        show(activity.getSupportFragmentManager());
    }

    /**
     * Non-static inner class: an instance is created against a particular dialog, as dialog.new
     * UploadCallback() {...}, and the default onCancel dismisses that dialog.
     */
    public abstract class UploadCallback {
        public abstract void onConfirm(String content);

        public void onCancel() {
            dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Cancel calls onCancel, and OK passes the field's current text to onConfirm. With no
        // callback set, either button just closes the dialog.
        switch (v.getId()) {
            case R.id.bt_cancel:
                if (this.callback != null) {
                    this.callback.onCancel();
                }
                break;
            case R.id.bt_ok:
                if (this.callback != null) {
                    this.callback.onConfirm(contentEditText.getText().toString());
                }
                break;
        }
        // Runs after every click whether or not a callback is set, so the dialog also closes after
        // onConfirm. After the default onCancel, this is a second dismiss call.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
