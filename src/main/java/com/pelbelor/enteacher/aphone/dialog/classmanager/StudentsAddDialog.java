/*
 * Asks the user to confirm changing whether new students may join a class, and sends that change
 * as a type-502 request with the class id and entrance status taken from the arguments. An
 * entrance status of 0 shows the close prompt; any other value shows the open prompt. On dismissal
 * a FlagEvent is posted on the default EventBus carrying added, which is true only after a
 * successful reply, so listeners learn the outcome whether the user cancelled or the request
 * finished.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.FlagEvent;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class StudentsAddDialog extends BaseFragmentDialog implements RequestCallback2 {
    /**
     * Set when views are bound in convertView and released in onDestroyView.
     */
    Unbinder unbinder;
    private BaseActivity activity;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private int classId;
    private int entranceStatus;
    /**
     * True only after a successful reply; the dismiss listener reads it, so a cancel reports
     * false.
     */
    private boolean added;

    public static StudentsAddDialog newInstance(int classId, int entranceStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt("entrance_status", entranceStatus);
        bundle.putInt("class_id", classId);

        StudentsAddDialog dialog = new StudentsAddDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a BaseActivity; it shows progress and toasts and sends the
        // request.
        activity = (BaseActivity) context;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_students_add_allow;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        // Registered here so that cancel, success and failure dismissals all post the outcome.
        setOnDismissListener(new BaseFragmentDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                FlagEvent flagEvent = new FlagEvent();
                flagEvent.flag = added;
                EventBus.getDefault().post(flagEvent);
            }
        });
        unbinder = ButterKnife.bind(this, holder.getItemView());
        classId = getArguments().getInt("class_id");
        entranceStatus = getArguments().getInt("entrance_status");
        if (entranceStatus == 0) {
            text.setText(getText(R.string.close_class_add));
        } else
            text.setText(getText(R.string.open_class_add));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        activity.hideProgressDialog();
        // added is set before dismiss() so the dismiss listener posts the final value.
        if (result.getR()) {
            activity.showToast("设置成功");
            added = true;
        } else {
            added = false;
            activity.showToast(result.getMsg());
        }
        dismiss();
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        added = false;
        activity.hideProgressDialog();
        activity.showToast(msg);
        dismiss();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The progress dialog is hidden again in onSuccess or onFailure.
                activity.showCancelableProgressDialog(false);
                activity.sendRequest(RequestFactory.create(502, classId, entranceStatus), this);
                break;
        }
    }
}
