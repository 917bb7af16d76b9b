/*
 * Shows a bottom-anchored confirmation that deletes one event by id. Tapping delete sends the
 * request built by RequestFactory.build(8, eventId) through RequestManager, with this dialog as
 * the callback, and shows the host's progress dialog while it runs. A true result posts
 * EventChangedEvent(2, null) on the default EventBus, shows a toast and closes the dialog. A
 * failure hides the progress and shows the returned message. The host activity is cast to
 * BaseActivity throughout.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.EventChangedEvent;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;

/**
 * Description:删除弹窗<br>
 */
public class DeleteDialog extends BaseFragmentDialog implements View.OnClickListener, RequestCallback2 {
    public static final String EXTRA_EVENT_ID = "eventId";
    /**
     * -1 marks "no id". It is the value used when the arguments are missing, and the default
     * passed to getLong.
     */
    private long eventId = -1;

    /**
     * The id travels in the arguments bundle, which Android keeps when the fragment is recreated.
     * onCreate reads it back.
     */
    public static DeleteDialog newInstance(long eventId) {
        DeleteDialog deleteDialog = new DeleteDialog();
        Bundle args = new Bundle();
        args.putLong(EXTRA_EVENT_ID, eventId);
        deleteDialog.setArguments(args);
        return deleteDialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_delete;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        // Anchors the dialog to the bottom of the screen by setting gravity on the window's
        // current attributes.
        getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
        holder.setOnClickListener2(R.id.ll_delete, this);
        holder.setOnClickListener2(R.id.ll_cancel, this);
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showToast(msg);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        // With a false result, only the progress is hidden. The dialog stays open and no toast is
        // shown.
        if (result.getR()) {
            EventBus.getDefault().post(new EventChangedEvent(2,null));
            ((BaseActivity) getActivity()).showToast("删除成功");
            dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                dismiss();
                break;
            case R.id.ll_delete:
                // Without a valid id, no request is sent: the user sees a toast and the dialog
                // closes.
                if (eventId == -1) {
                    showToast("数据错误，请重试");
                    dismiss();
                } else {
                    ((BaseActivity) getActivity()).showProgressDialog();
                    Request2 request = RequestFactory.build(8, eventId);
                    RequestManager.send(request, this);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventId = getArguments().getLong(EXTRA_EVENT_ID, -1);
        }
    }
}
