/*
 * Shows a fixed notice, in a CommonDialog built from dialog_brief_zhb, that this homework came
 * from another client and cannot get comments or rewards; a single button closes it. The dialog is
 * built on the first show, and the same instance is shown on later calls.
 */
package com.pelbelor.enteacher.aphone.utils.dialog;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import zhl.common.utils.DensityUtils;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;

/**
 * 提示该作业暂时无法发起评语和奖励的对话框
 */

public class OldDisableCommentDialogHelper {

    private BaseActivity activity;
    /**
     * Stays null until the first show.
     */
    private CommonDialog commonDialog;

    public OldDisableCommentDialogHelper(BaseActivity activity) {
        this.activity = activity;

    }

    private void buildDialog() {
        BaseFragmentDialog dialog = CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_brief_zhb)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, final BaseFragmentDialog dialog) {
                        TextView tvBrief = (TextView) holder.findView(R.id.tv_brief_zhb);
                        TextView tvKnow = (TextView) holder.findView(R.id.tv_know);
                        tvBrief.setText("非常抱歉！该作业来自课堂宝或者微信教师端，暂时无法发起评语和奖励，您可以在趣教APP上进行布置作业。");
                        tvKnow.setText("确定");
                        tvKnow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                });

        // The multiplication comes before the division so integer math keeps the value: if pxToDp
        // returns 360, the width is 360 * 65 / 100 = 234, whereas 65 / 100 alone would be 0.
        int width = DensityUtils.pxToDp(activity, activity.getWindowManager().getDefaultDisplay().getWidth()) * 65 / 100;

        // Dims the background by half and lets a tap outside close the dialog.
        commonDialog = (CommonDialog) dialog
                .setWidth(width)
                .setDimAmount(0.5f)
                .setCancelableOutside(true);
    }

    public void show() {
        if(commonDialog == null)
            buildDialog();
        // Built only once; later calls show the stored dialog again.
        commonDialog.show(activity.getSupportFragmentManager());
    }
}
