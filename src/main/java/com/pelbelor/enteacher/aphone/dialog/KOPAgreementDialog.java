/*
 * A centred modal shows the user agreement and the privacy agreement with agree and decline
 * buttons, and hands every tap to an AgreementListener. newInstance builds it with outside cancel
 * off and an empty argument bundle. onBindView centres the window, wraps it to its content and
 * wires the four text views to onClick. Each tap is debounced per view id for 500 ms and forwarded
 * only when a listener is set; the dialog never dismisses itself, so the listener decides what
 * happens next.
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
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import com.pelbelor.enteacher.aphone.utils.AppUtils;

public class KOPAgreementDialog  extends BaseFragmentDialog implements View.OnClickListener {
// 用户协议与隐私协议
    TextView userAgreementView;
    TextView userPrivateView;
    // 同意、拒绝
    TextView notAgreeView;
    TextView agreeView;
    private AgreementListener agreementLisenter;

    public static KOPAgreementDialog newInstance()
    {
        KOPAgreementDialog ktbOralDialog = new KOPAgreementDialog();
        ktbOralDialog.setOutCancel(false);
        Bundle args = new Bundle();
        ktbOralDialog.setArguments(args);
        return ktbOralDialog;
    }


    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog dialog)
    {
        // Touch-outside cancelling is switched on here, after newInstance called
        // setOutCancel(false).
        dialog.getDialog().setCanceledOnTouchOutside(true);
        Window window = dialog.getDialog().getWindow();

        // The views are looked up and wired only when the window exists; without a window, no
        // button reacts.
        if (window != null)
        {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

            userAgreementView = (TextView) holder.findView(R.id.tv_user_agreement);
            userPrivateView =(TextView) holder.findView(R.id.tv_user_private);
            notAgreeView = (TextView) holder.findView(R.id.tv_not_agree);
            agreeView = (TextView) holder.findView(R.id.tv_agree);
            userAgreementView.setOnClickListener(this);
            userPrivateView.setOnClickListener(this);

            notAgreeView.setOnClickListener(this);
            agreeView.setOnClickListener(this);
        }
    }

    /**
     * Must be set before the user taps, or every tap is dropped.
     */
    public void setAgreementListener(AgreementListener agreementLisenter){this.agreementLisenter = agreementLisenter;}

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        switch (view.getId())
        {


            // 用户协议
            case R.id.tv_user_agreement:
                // A tap is forwarded only when isFastDoubleClick returns false for this view's id
                // with a 500 ms window and a listener exists; the other three buttons follow the
                // same rule, each with its own id.
                if (!AppUtils.isFastDoubleClick(R.id.tv_user_agreement,500) && agreementLisenter!=null){
                    agreementLisenter.onUserAgreementClick();
                }
                break;
            // 隐私协议
            case R.id.tv_user_private:
                if (!AppUtils.isFastDoubleClick(R.id.tv_user_private,500) && agreementLisenter!=null){
                    agreementLisenter.onUserPrivateClick();
                }
                break;
            //不同意、同意
            case R.id.tv_not_agree:
                if (!AppUtils.isFastDoubleClick(R.id.tv_not_agree,500) && agreementLisenter!=null){
                    agreementLisenter.onNotAgree();
                }
                break;
            case R.id.tv_agree:
                if (!AppUtils.isFastDoubleClick(R.id.tv_agree,500) && agreementLisenter!=null){
                    agreementLisenter.onAgree();
                }
                break;


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public int intLayoutId()
    {
        return R.layout.kop_agreement_layout;
    }


    public interface AgreementListener{
        void onUserAgreementClick();
        void onUserPrivateClick();
        void onNotAgree();
        void onAgree();
    }

}
