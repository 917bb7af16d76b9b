/*
 * After homework is published, offers the teacher the choice to share it or close. Tapping share
 * shows the host activity's progress dialog, sends a share-content request through that activity
 * with this dialog as the callback, and then dismisses right away. The response arrives later in
 * onRequestSuccess or onRequestError. The success path takes the first returned share entity,
 * appends user and homework query parameters to its URL, and opens the share board with a listener
 * that toasts on success. spendTime and homeworkId come from the arguments, and the activity is
 * captured in onCreate.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.Md5HexUtils;

/**
 * @package com.pelbelor.enteacher.aphone.dialog
 * @description 发布作业成功分享弹框
 */
public class AssignShareDialog extends BaseFragmentDialog implements View.OnClickListener, RequestCallback2 {

    private static final String SPEND_TIME_KEY = "KEY_SPEND_TIME";
    private static final String HOMEWORK_ID_KEY = "KEY_HOMEWORK_ID";

    private TextView shareTextView;
    private ImageView closeView;

    /**
     * Held because the request callbacks run after the dialog has been dismissed. The progress
     * dialog and the share board both live on this activity.
     */
    private BaseActivity activity;

    private int spendTime;
    private int homeworkId;


    /**
     * Built in onCreate. Only onResult has behaviour, a success toast.
     */
    private UMShareListener shareListener;

    private void initShareListener() {
        shareListener = new ShareListenerAdapter() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA arg0) {
                ToastUtils.showTextToast("恭喜您分享成功");
            }
        };
    }


    /**
     * Both values go into the arguments, so they survive when the fragment is recreated.
     */
    public static AssignShareDialog newInstance(int spendTime, int homeworkId) {
        Bundle args = new Bundle();
        args.putInt(SPEND_TIME_KEY, spendTime);
        args.putInt(HOMEWORK_ID_KEY, homeworkId);
        AssignShareDialog assignShareDialog = new AssignShareDialog();
        assignShareDialog.setArguments(args);
        return assignShareDialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_assign_success_share;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseFragmentDialog dialog) {
        shareTextView = (TextView) holder.findView(R.id.tv_share);
        closeView = (ImageView) holder.findView(R.id.iv_close);
        shareTextView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onRequestError(Request2 request, String errMsg) {
        activity.hideProgressDialog();
        ToastUtils.showTextToast(errMsg);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        activity.hideProgressDialog();
        // A false getR means the server reported a failure, and its message is shown instead of
        // sharing.
        if (!result.getR()) {
            ToastUtils.showTextToast(result.getMsg());
            return;
        }

        List<SocializeShareEntity> datas = (List<SocializeShareEntity>) result.getT();
        if (datas == null || datas.isEmpty()) {
            ToastUtils.showTextToast("分享内容获取失败，请重试！");
            return;
        }

        // Only the first entity is used, and it is changed in place.
        SocializeShareEntity shareEntity = datas.get(0);

        StringBuilder c = new StringBuilder(shareEntity.share_url);

        // '?' is always added, so share_url is expected to carry no query of its own. For example,
        // homeworkId 1234, spendTime 300 and subject 1 give
        // base?business_id=B&homework_id=1234&sign=…&spend_time=300&subject_id=1. If any step
        // throws, the trace is printed, and the URL keeps only the parts appended so far. Sharing
        // still goes ahead.
        try {
            c.append("?business_id=");
            c.append(App.getCurrentUser().business_id);
            c.append("&homework_id=");
            c.append(homeworkId);
            c.append("&sign=");
            // The sign is the MD5 hex of the homework id joined to a fixed suffix, e.g. id 1234
            // hashes "1234&com.pelbelor.enteacher".
            c.append(Md5HexUtils.md5Hex(homeworkId + "&com.pelbelor.enteacher"));
            c.append("&spend_time=");
            c.append(spendTime);
            c.append("&subject_id=");
            c.append(App.getCurrentUser().homework_subject_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        shareEntity.share_url = c.toString();
        // The image from the response is replaced by the current user's business icon.
        shareEntity.image_url = App.getCurrentUser().getBusinessIcon();

        ShareUrlParamAppender.appendShareParams(shareEntity);

        ShareHelper.openEntityBoardWithListener(shareEntity, activity, shareListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_share:
                activity.showProgressDialog();
                // The second code passed to RequestFactory.create depends on the user's homework
                // subject: 23 when it is 1, and 8 otherwise.
                if (App.getCurrentUser().homework_subject_id == 1) {
                    activity.sendRequest(RequestFactory.create(214, 23, App.getCurrentUser().business_id), this);
                } else {
                    activity.sendRequest(RequestFactory.create(214, 8, App.getCurrentUser().business_id), this);
                }
                // Dismissing right after sending is fine because the callbacks use only the
                // activity field and the shareListener, not this dialog's views.
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reading and unboxing the arguments assumes they were set through newInstance. A missing
        // key would make the Integer unboxing throw. These fields are filled before super.onCreate
        // runs.
        spendTime = (Integer) getArguments().get(SPEND_TIME_KEY);
        homeworkId = (Integer) getArguments().get(HOMEWORK_ID_KEY);
        activity = (BaseActivity) getActivity();
        setOutCancel(false);
        initShareListener();
        super.onCreate(savedInstanceState);
    }
}
