/*
 * Shows a permission-purpose prompt with a caller-supplied title and description, and two buttons:
 * left for cancel and right for confirm. intLayoutId supplies the layout. onBindView binds the
 * views with ButterKnife, wires both buttons and fills the texts. The Unbinder kept there is
 * released in onDestroyView. Each click closes the dialog first, then calls the matching
 * ResultListener method if a listener was given.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.dialog.base.ViewHolder;

/**
 * Description :
 * 权限使用说明弹窗
 */
public class PermissionPurposeDialog extends BaseNoTitileDialogFragment implements View.OnClickListener {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;

    private Unbinder unbinder;

    private ResultListener listener;

    /**
     * title and desc are plain fields set by newInstance and written to the TextViews in
     * onBindView; they are not saved in the arguments Bundle.
     */
    private String title;
    private String desc;

    public PermissionPurposeDialog() {

    }

    public static PermissionPurposeDialog newInstance(String title,String desc,ResultListener iHandleListener) {
        PermissionPurposeDialog dialog = new PermissionPurposeDialog();
        dialog.title=title;
        dialog.desc=desc;
        dialog.listener = iHandleListener;
        return dialog;
    }

    @Override
    public int intLayoutId() {

        return R.layout.dialog_permission_purpose;
    }


    @Override
    public void onBindView(ViewHolder holder, BaseNoTitileDialogFragment dialog) {
        // Fills the four @BindView fields from the holder's root view through the generated
        // PermissionPurposeDialog_ViewBinding, so it must come before the listener and setText
        // calls below.
        unbinder = ButterKnife.bind(this, holder.getConvertView());
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tv_title.setText(title);
        tv_desc.setText(desc);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // dismissAllowingStateLoss lets a click close the dialog even after the host has
                // saved its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_right:
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the fragment keeps no references to the destroyed view;
        // unbinding the same binding a second time throws.
        unbinder.unbind();
    }

    public interface ResultListener {
        void onConfirm();

        void onCancel();
    }

}
