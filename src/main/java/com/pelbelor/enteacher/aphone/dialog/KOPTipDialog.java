/*
 * A centred modal offers to leave the app or to view the agreement again, and it acts directly
 * instead of going through a listener. The exit button, debounced for 1000 ms, asks AppManager to
 * exit the app. The see-again button, debounced for 500 ms, asks the hosting GuideActivity to show
 * its agreement dialog and then dismisses this one.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.GuideActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import com.pelbelor.enteacher.aphone.utils.AppUtils;

import zhl.common.base.AppManager;

public class KOPTipDialog  extends BaseFragmentDialog implements View.OnClickListener {
    TextView exitView;
    TextView seeAgainView;

    public static KOPTipDialog newInstance()
    {
        KOPTipDialog ktbOralDialog = new KOPTipDialog();
        ktbOralDialog.setOutCancel(false);
        Bundle args = new Bundle();
        ktbOralDialog.setArguments(args);
        return ktbOralDialog;
    }


    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog dialog)
    {
        dialog.getDialog().setCanceledOnTouchOutside(true);
        Window window = dialog.getDialog().getWindow();

        // Both buttons are wired only when the window exists.
        if (window != null)
        {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

            exitView = (TextView) holder.findView(R.id.tv_exit);
            seeAgainView = (TextView) holder.findView(R.id.tv_see_again);
                exitView.setOnClickListener(this);
                seeAgainView.setOnClickListener(this);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        switch (view.getId())
        {


            case R.id.tv_exit:
                // The exit tap uses a 1000 ms debounce window, longer than the 500 ms used by
                // see-again.
                if (!AppUtils.isFastDoubleClick(R.id.tv_exit,1000)){
                    AppManager.getInstance().exitApp();
                }
                break;
            case R.id.tv_see_again:
                if (!AppUtils.isFastDoubleClick(R.id.tv_see_again,500)){
                    // This cast throws ClassCastException unless the host is a GuideActivity. A
                    // null host skips the showAgreementDialog call, but the dialog is still
                    // dismissed.
                    GuideActivity guideActivity = (GuideActivity) getActivity();
                    if (guideActivity!=null){ guideActivity.showAgreementDialog();}
                    dismiss();
                }
                break;


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int intLayoutId()
    {
        return R.layout.kop_tip_layout;
    }
}
