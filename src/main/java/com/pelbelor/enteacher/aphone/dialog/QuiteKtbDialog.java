/*
 * Asks for confirmation before leaving. Confirm dismisses the dialog and posts a MarkerEventI on
 * the default EventBus, while cancel only dismisses. A tap outside the dialog does not close it.
 * newInstanceWithTitle passes a title in the arguments, which replaces the top hint when it is not
 * empty; newInstance keeps the layout's own text.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventI;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * Description :退出课堂宝的弹窗
 */
public class QuiteKtbDialog extends BaseFragmentDialog implements  View.OnClickListener {
    public static  QuiteKtbDialog newInstance(){
        return new QuiteKtbDialog();
    }
    public static  QuiteKtbDialog newInstanceWithTitle(String title){
        QuiteKtbDialog quiteKtbDialog = new QuiteKtbDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        quiteKtbDialog.setArguments(bundle);
        return  quiteKtbDialog;
    }
    @Override
    public int intLayoutId() {
        return R.layout.dialog_quite_ktb;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // Taps outside the dialog are ignored, so the two buttons are the way to close it by
        // touch.
        dialog.getDialog().setCanceledOnTouchOutside(false);
        Window window = dialog.getDialog().getWindow();
        // newInstance sets no arguments, so this block is skipped and the layout's hint text
        // stays.
        if(getArguments()!=null){
            TextView textView = (TextView) holder.findView(R.id.tv_top_hint);
            String title = getArguments().getString("title");
            // A null or empty title also keeps the default hint text.
            if(!TextUtils.isEmpty(title)){
                textView.setText(title);
            }
        }
        // Both click listeners are registered only when the window exists.
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.setOnClickListener2(R.id.btn_confirm,this);
            holder.setOnClickListener2(R.id.tv_cancel,this);
        }


    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                //确定退出
                dismiss();
                // The event is posted after dismiss; subscribers of the default EventBus carry out
                // the exit.
                EventBus.getDefault().post(new MarkerEventI());
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
