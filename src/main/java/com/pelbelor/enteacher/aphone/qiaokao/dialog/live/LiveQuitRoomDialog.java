/*
 * A confirmation dialog that opens from the bottom with end, step-away and cancel buttons. Every
 * click calls the matching listener callback, if there is one, and then closes the dialog. The
 * listener is kept only in a field and is not put into the argument bundle.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.live;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * 退出直播室对话框
 */
public class LiveQuitRoomDialog extends BaseFragmentDialog implements View.OnClickListener {

    public interface OnQuitRoomClickListener {
        /**
         * 结束点击
         */
        void onEnd();

        /**
         * 暂离点击
         */
        void onAfk();
    }

    private OnQuitRoomClickListener listener;

    /**
     * The argument bundle is empty. The caller's listener is stored directly on the instance.
     */
    public static LiveQuitRoomDialog newInstance(OnQuitRoomClickListener listener) {
        Bundle bundle = new Bundle();
        LiveQuitRoomDialog dialog = new LiveQuitRoomDialog();
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        dialog.setShowBottom(true);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_quit_live_room;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog self) {
        holder.setOnClickListener2(R.id.btn_end, this);
        holder.setOnClickListener2(R.id.btn_afk, this);
        holder.setOnClickListener2(R.id.btn_cancel, this);
    }

    public void setListener(OnQuitRoomClickListener listener) {
        this.listener = listener;
    }

    /**
     * If show() throws (for example, because the activity's state has already been saved), the
     * dialog is added with a manual transaction under the same tag and committed with
     * commitAllowingStateLoss().
     */
    public void showDialog(FragmentActivity activity) {

        try {
            this.show(activity.getSupportFragmentManager(), LiveQuitRoomDialog.class.getName());
        } catch (Exception e) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(this, LiveQuitRoomDialog.class.getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With a null listener, every button only dismisses. Cancel has no case, so it always just
        // dismisses.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.btn_end:
                    listener.onEnd();
                    break;
                case R.id.btn_afk:
                    listener.onAfk();
                    break;
            }
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
