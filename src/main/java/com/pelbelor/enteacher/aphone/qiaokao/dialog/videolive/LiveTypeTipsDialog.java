/*
 * Shows a fixed tips layout whose close icon dismisses the dialog and records the click with the
 * analytics helper. The factory lets a tap outside the dialog cancel it as well. The dialog takes
 * no arguments and keeps no state.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.videolive;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class LiveTypeTipsDialog extends BaseFragmentDialog {
    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {

        // The close icon is the only control bound here.
        holder.setOnClickListener2(R.id.iv_close, this::onCloseClick);

    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_live_type_tips;
    }

    public static LiveTypeTipsDialog newInstance() {
        Bundle bundle = new Bundle();
        LiveTypeTipsDialog instance = new LiveTypeTipsDialog();
        instance.setOutCancel(true);
        instance.setArguments(bundle);
        return instance;
    }

}
