/*
 * Fetches class-sharing content from the server and opens a share board for it, with teacher and
 * class identifiers added to the share link. requestShare and the positive button of
 * showUnclaimedNameDialog send the same request with this object as the callback. onSuccess or
 * onError then hides the progress dialog shown before sending. A finished share is reported with a
 * toast.
 */
package com.pelbelor.enteacher.aphone.utils.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

public class ClassShareHelper implements RequestCallback2 {

    private BaseActivity activity;
    private UMShareListener shareListener;
    /**
     * Added to the share link as class_no.
     */
    private int classNo;

    public ClassShareHelper(BaseActivity activity, int class_no) {
        this.activity = activity;
        this.classNo = class_no;

        initShareListener();
    }

    private void initShareListener() {
        // Only onResult (a toast) and onStart (nothing) are overridden; other callbacks keep the
        // adapter's behavior.
        shareListener = new ShareListenerAdapter(){
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showTextToast("恭喜您分享成功");
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        };
    }

    public void requestShare() {
        activity.showProgressDialog();
        activity.sendRequest(RequestFactory.create(214, 7), this);
    }

    /**
     * The dialog is built and shown on each call and is not kept.
     */
    public void showUnclaimedNameDialog(String stuName) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("【" + stuName + "】是您导入的名字，还未被认领，暂时无法查看他的作业报告数据。您可以点击邀请" + stuName + "同学认领他的名字")
                .setPositiveButton("邀请学生认领名字", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        activity.showProgressDialog();
                        // ClassShareHelper.this is needed because plain this would be the click
                        // listener.
                        activity.sendRequest(RequestFactory.create(214, 7), ClassShareHelper.this);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create().show();
    }

    @Override
    public void onError(Request2 request, String errTip) {
        ToastUtils.showTextToast(errTip);
        activity.hideProgressDialog();
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // When getR() is false, the server's message is shown as a toast instead.
        if(result.getR()) {
            activity.hideProgressDialog();

            // Only the first entity is used. A null or empty list hides the progress dialog and
            // opens nothing.
            List<SocializeShareEntity> list = (List<SocializeShareEntity>) result.getT();
            if(list != null && !list.isEmpty()) {
                SocializeShareEntity shareEntity = list.get(0);
                // share_url must not already carry a query, because "?" is added unconditionally.
                // Only the teacher name is URL-encoded. Example: a link ending "/invite" gains
                // "?businessid=…&teacher_name=…&class_no=…&subject_id=…".
                shareEntity.share_url = new StringBuilder(shareEntity.share_url)
                        .append("?businessid=").append(App.getCurrentUser().business_id)
                        .append("&teacher_name=").append(URLEncoder.encode(App.getCurrentUser().real_name))
                        .append("&class_no=").append(classNo)
                        .append("&subject_id=").append(App.getCurrentUser().subject_id).toString();

                // Runs after the parameters above are added, so it receives the extended link.
                ShareUrlParamAppender.appendShareParams(shareEntity);

                ShareHelper.openEntityBoardWithListener(shareEntity, activity, shareListener);
            }
        } else {
            ToastUtils.showTextToast(result.getMsg());
            activity.hideProgressDialog();
        }
    }
}
