/*
 * Shows an audit dialog with a title, a text field and, for a rejection, a group of reason radio
 * buttons, and hands the text and the chosen reason's index to an AuditCallback. The factories put
 * the title, an optional hint and the pass flag in the arguments Bundle. bindView reads them and,
 * when passing, hides the reasons; otherwise it preselects the first one. The checked reason's
 * index is saved in onSaveInstanceState and restored in onActivityCreated.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * Desc: 通用审核弹窗
 */
public class AuditDialog extends BaseFragmentDialog implements View.OnClickListener{
    private static final String titleKey = "KEY_TITLE_STR";
    private static final String passKey = "KEY_IS_PASS";
    private static final String hintKey = "KEY_HINT_STR";

    private RadioGroup reasonGroup;
    private EditText contentEdit;
    /**
     * Differs from createWithoutHint only by storing a hint; without it bindView reads "" and
     * keeps the layout's hint.
     */
    public static AuditDialog createWithHint(String title, String hint,  boolean isPass) {
        Bundle bundle = new Bundle();
        bundle.putString(titleKey, title);
        bundle.putBoolean(passKey,isPass);
        bundle.putString(hintKey, hint);
        AuditDialog dialog = new AuditDialog();
        dialog.setArguments(bundle);
        dialog.setWidth(298);
        return dialog;
    }

    public static AuditDialog createWithoutHint(String title, boolean isPass) {
        Bundle bundle = new Bundle();
        bundle.putString(titleKey, title);
        bundle.putBoolean(passKey,isPass);
        AuditDialog dialog = new AuditDialog();
        dialog.setArguments(bundle);
        dialog.setWidth(298);
        return dialog;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog baseDialog) {
        // Listeners are set before the Bundle check, so both buttons respond even without
        // arguments.
        holder.setOnClickListener2(R.id.bt_cancel, this);
        holder.setOnClickListener2(R.id.bt_ok, this);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        TextView title=holder.findView(R.id.tv_title);
        String titleStr = bundle.getString(titleKey, "");
        // Always set, so a missing title shows as empty text.
        holder.setText2(R.id.tv_title, titleStr);

        String hintStr = bundle.getString(hintKey, "");
        if (!TextUtils.isEmpty(hintStr)) {
            EditText editText = holder.findView(R.id.et_content);
            editText.setHint(hintStr);
        }

        contentEdit = holder.findView(R.id.et_content);

        View reasonLayout = holder.findView(R.id.rl_reason_layout);
        reasonGroup = holder.findView(R.id.rg_reasons);
        // In pass mode the reasons are hidden and the title loses its background; in reject mode
        // the first reason is checked, so confirm reports index 0 if the user picks nothing.
        if (getArguments().getBoolean(passKey, false)) {
            reasonLayout.setVisibility(View.GONE);
            title.setBackground(null);
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            //默认选中第一个原因
            ((RadioButton) reasonGroup.getChildAt(0)).setChecked(true);

        }

    }

    public AuditDialog setCallBack(AuditCallback callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Not kept in the arguments, so it is lost when the system rebuilds the dialog; onCreate
     * handles that case.
     */
    private AuditCallback callBack;

    public void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager());
    }

    /**
     * onConfirm does not close the dialog, so the implementation must dismiss it itself; onCancel
     * dismisses by default, and an override that doesn't call super must dismiss on its own.
     */
    public abstract class AuditCallback {
        public abstract void onConfirm(String content, int rejectType);

        public void onCancel() {
            AuditDialog.this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after its activity was recreated (e.g. on rotation), the dialog has
        // lost the callback its host set, so it closes instead of offering a confirm that sends nothing.
        if (savedInstanceState != null && callBack == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_audit;
    }

    /**
     * reasonGroup is set only once bindView has run. The restored index overrides bindView's
     * default, so a saved 2 checks the third reason.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (reasonGroup != null && savedInstanceState != null) {
            int pos = savedInstanceState.getInt("KEY_CHECKED_REASON", 0);
            View child = reasonGroup.getChildAt(pos);
            // getChildAt returns null for an index outside the group, such as -1 or a value past
            // the last child, so those cases change nothing.
            if (child != null && child instanceof RadioButton) {
                ((RadioButton) child).setChecked(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the checked button's position, e.g. 1 for the second reason. With nothing
        // checked, findViewById gets -1 and returns null, and indexOfChild(null) gives -1.
        if (reasonGroup != null) {
            int radioButtonId = reasonGroup.getCheckedRadioButtonId();
            RadioButton rb = reasonGroup.findViewById(radioButtonId);
            outState.putInt("KEY_CHECKED_REASON", reasonGroup.indexOfChild(rb));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok: {
                if (callBack != null) {
                    if (reasonGroup == null) {
                        callBack.onConfirm(contentEdit.getText().toString(), 0);
                    } else {
                        // Reports the position among the group's children, e.g. 2 for the third
                        // reason. In pass mode nothing is checked, so the index is -1 unless the
                        // user somehow checked one.
                        int checkedRadioButtonId = reasonGroup.getCheckedRadioButtonId();
                        RadioButton checkedRadioButton = reasonGroup.findViewById(checkedRadioButtonId);
                        callBack.onConfirm(contentEdit.getText().toString(), reasonGroup.indexOfChild(checkedRadioButton));
                    }

                } else {
                    // With no callback, confirm just closes the dialog.
                    this.dismiss();
                }
                break;
            }

            case R.id.bt_cancel: {
                if (callBack != null) {
                    // The default onCancel dismisses, so cancel closes the dialog unless an
                    // override changes that.
                    callBack.onCancel();
                } else {
                    this.dismiss();
                }
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
