/*
 * Shows a sheet with three add options, a cancel text and a close image. The options share one
 * listener from the caller, and closing is handled inside the dialog. The listener must be set
 * before convertView binds the views, or the options get a null handler.
 */
package com.pelbelor.enteacher.aphone.dialog.classmanager;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.utils.EventTracker;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class FamilyMemberAddDialog extends BaseFragmentDialog {

    private TextView fastInviteText;
    private TextView manualAddText;
    private TextView photoAddText;
    private TextView cancelText;
    private View.OnClickListener clickListener;

    public static FamilyMemberAddDialog newInstance() {
        return new FamilyMemberAddDialog();
    }


    private void bindViews(ViewHolder holder) {
        fastInviteText = (TextView) holder.findView(R.id.tv_fastinvite);
        manualAddText = (TextView) holder.findView(R.id.tv_manualadd);
        photoAddText = (TextView) holder.findView(R.id.tv_photoadd);
        cancelText = (TextView) holder.findView(R.id.tv_cancle);

        // A view keeps only its last click listener, so the tracking and dismiss handler set below
        // replaces this one for the cancel text.
        cancelText.setOnClickListener(clickListener);
        manualAddText.setOnClickListener(clickListener);
        photoAddText.setOnClickListener(clickListener);
        fastInviteText.setOnClickListener(clickListener);
        // The close image only dismisses the dialog and never reaches the caller's listener.
        holder.findView(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                // Reports the click to the analytics helper after the dialog has been closed.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Records the cancel label with the tracker before the dialog closes, which the
                // close image does not do.
                EventTracker.trackClassMgtStudentListAddBtn("取消");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        bindViews(holder);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_addfamilymember_layout;
    }
}
