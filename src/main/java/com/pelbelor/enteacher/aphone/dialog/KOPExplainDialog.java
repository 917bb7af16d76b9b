/*
 * A centred modal with a single OK button reports the tap to an ExplainListener. newInstance turns
 * outside cancel off and attaches an empty argument bundle, and onBindView centres and wraps the
 * window and wires the OK text. The dialog does not close itself on OK; the listener handles what
 * follows.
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
import com.pelbelor.enteacher.aphone.utils.AppUtils;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class KOPExplainDialog  extends BaseFragmentDialog implements View.OnClickListener {
    TextView okView;
    private ExplainListener explainLisenter;

    public static KOPExplainDialog newInstance()
    {
        KOPExplainDialog ktbOralDialog = new KOPExplainDialog();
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

        // The OK button is wired only when the window exists.
        if (window != null)
        {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

            okView = (TextView) holder.findView(R.id.tv_ok);
            okView.setOnClickListener(this);
        }
    }

    /**
     * Set this before the dialog is shown, since taps with no listener are ignored.
     */
    public void setExplainListener(ExplainListener explainLisenter){this.explainLisenter = explainLisenter;}

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        switch (view.getId())
        {


            case R.id.tv_ok:
                // Forwarded only when isFastDoubleClick returns false for tv_ok within 500 ms and
                // a listener is set; otherwise the tap does nothing.
                if (!AppUtils.isFastDoubleClick(R.id.tv_ok,500) && explainLisenter!=null){
                    explainLisenter.onOkClick();
                }
                break;


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public int intLayoutId()
    {
        return R.layout.kop_explain_layout;
    }


    public interface ExplainListener{
        void onOkClick();
    }

}
