/*
 * Shows the result screen after homework has been assigned and lets the teacher share a link to
 * it. The extras set by start() carry the time spent in seconds, the homework id (-1 when absent)
 * and a custom-homework flag. initView reads them, rounds the seconds up to minutes and, for a
 * valid id, opens a dialog whose confirm button takes the same share path as the share button.
 * Sharing goes through a lazily created ShareHelper whose callback appends business, homework,
 * signature, time and subject parameters to the share URL. onSuccess builds the same URL from a
 * request result and opens the share board with the tracking listener created in initListener.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ShareHelper;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.cache2.HomeworkKindPresenter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.homework.WebPageLauncher;

import java.util.HashMap;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.share.SocialShareUtils;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.Md5HexUtils;

/**
 * 作业布置成功的页面
 */
public class AssignSuccessActivity extends BaseToolBarActivity implements RequestCallback2 {
    /**
     * Intent keys used by both start() and initView; the two sides must use the same keys.
     */
    private static final String EXTRA_SPEND_TIME = "KEY_SPEND_TIME";
    private static final String EXTRA_HOMEWORK_ID = "KEY_HOMEWORK_ID";
    private static final String EXTRA_CUSTOM_HOMEWORK = "KEY_ISCUSTORMHOEMWORK";

    @BindView(R.id.tv_continue_assign)
    TextView tvContinueAssign;
    @BindView(R.id.tv_back_home)
    TextView tvBackHome;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_assign_content)
    TextView tv_assign_content;
    /**
     * Created on the first share and reused afterwards, with only its type changed.
     */
    ShareHelper shareHelper;
    private UMShareListener shareListener;
    /**
     * Holds seconds from the intent until initView converts it to whole minutes.
     */
    private int spendMinutes;
    /**
     * -1 is the default when the extra is missing and marks the homework as invalid for both the
     * dialog and the share button.
     */
    private int homeworkId;
    private boolean customHomework = false;
    private HomeworkKindPresenter presenterHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_success);
        ButterKnife.bind(this);

        setTitleText("作业布置成功");

        // initView runs before initListener, so the dialog can appear before shareListener is set;
        // that listener is only read in onSuccess.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // Seconds are rounded up to whole minutes just below: 0 stays 0, 60 gives 1, and 61 gives
        // (61+59)/60 = 2.
        spendMinutes = getIntent().getIntExtra(EXTRA_SPEND_TIME, 0);
        homeworkId = getIntent().getIntExtra(EXTRA_HOMEWORK_ID, -1);
        customHomework = getIntent().getBooleanExtra(EXTRA_CUSTOM_HOMEWORK, false);

        //秒转分钟，向上取整
        spendMinutes = (spendMinutes + 59) / 60;

        // An invalid id shows a toast instead of the share prompt, but the screen still opens.
        if (homeworkId != -1) {
            showSuccessDialog();
        } else {
            ToastUtils.showTextToast("作业信息有误，请您核实后重试");
        }

        // Built with this activity; onDestroy cancels all of its requests.
        presenterHolder = new HomeworkKindPresenter(this);

        tv_assign_content.setText(customHomework?"自定义作业布置成功":"在线作业布置成功");

    }

    @Override
    public void initData() {

    }

    private void initListener() {
        // onStart and onResult each record a tracking event tagged with the platform name,
        // catching any exception so tracking cannot interrupt the share. Only onResult shows the
        // success toast.
        shareListener = new ShareListenerAdapter() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                try {
                    HashMap<String, Object> objectHashMap = new HashMap<>();
                    objectHashMap.put("ShareAdreeessID", share_media.name());
                    EventTracker.trackEventWithParams("QuJiaoTASSetSuccessPageShareWork", objectHashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                try {
                    HashMap<String, Object> objectHashMap = new HashMap<>();
                    objectHashMap.put("ShareAdreeessID", share_media.name());
                    EventTracker.trackEventWithParams("QuJiaoTASHomeworPrepageViewkPublishWorkShare", objectHashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showTextToast("恭喜您分享成功");
            }

        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returned to this activity are forwarded to the share library so it can finish
        // its callbacks.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenterHolder != null) {
            presenterHolder.cancelAllRequests();
        }
    }

    private void onShareClicked() {
        EventTracker.trackTasSetSuccessPage("分享作业内容");
        if (homeworkId != -1) {
            // The current user's homework subject decides the share type: subject 1 uses type 23
            // and any other subject uses type 8.
            if (App.getCurrentUser().homework_subject_id == 1) {
                startShare(23);
            } else {
                startShare(8);
            }
        } else {
            ToastUtils.showTextToast("作业信息有误，请您核实后重试");
        }
    }

    private void startShare(int type) {
        // Only the first call builds the helper and its callback; later calls just change the
        // type, and the callback reads homeworkId and spendMinutes from this activity each time it
        // runs.
        if (shareHelper == null) {
            shareHelper = ShareHelper.create(type).setCallback(new ShareHelper.ShareCallback() {
                @Override
                public SocializeShareEntity buildEntity(int type, SocializeShareEntity sourceEntity) {
                    // Appends the query to the server's URL; sign is the MD5 hex of the homework
                    // id joined with a fixed suffix. If an append throws, the parameters already
                    // added are kept, because the builder is written back after the catch.
                    StringBuilder builder = new StringBuilder(sourceEntity.share_url);
                    try {
                        builder.append("?business_id=").append(App.getCurrentUser().business_id)
                                .append("&homework_id=").append(homeworkId)
                                .append("&sign=").append(Md5HexUtils.md5Hex(homeworkId + "&com.pelbelor.enteacher"))
                                .append("&spend_time=").append(spendMinutes)
                                .append("&subject_id=").append(App.getCurrentUser().homework_subject_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sourceEntity.share_url = builder.toString();
                    // The business icon replaces the image on the shared card.
                    sourceEntity.image_url = App.getCurrentUser().getBusinessIcon();
                    return sourceEntity;
                }

                @Override
                public void showLoading() {
                    showProgressDialog();
                }

                @Override
                public void hideLoading() {
                    hideProgressDialog();
                }

                @Override
                public void showTip(String tip) {
                    showToast(tip);
                }

                @Override
                public void showError(String errorTip) {
                    showToast(errorTip);
                }

                @Override
                public void showSuccess(String successTip) {
                    showToast(successTip);
                }
            });
        } else {
            shareHelper.setType(type);
        }
        // Progress, tips and errors during the request come back through the callback methods
        // above.
        shareHelper.requestShare(this);
    }


    @OnClick({R.id.tv_continue_assign, R.id.tv_back_home, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_continue_assign:
                EventTracker.trackTasSetSuccessPage("继续布置作业");
                WebPageLauncher.getInstance().openSubmitEntry(this, App.getCurrentUser().homework_subject_id, 0);
                break;
            case R.id.tv_back_home:
                EventTracker.trackTasSetSuccessPage("返回首页");
                // Opens the main screen and finishes this one, so pressing back does not return
                // here.
                MainActivity.start(this);
                finish();
                break;
            case R.id.tv_share:
                onShareClicked();
                break;
        }
    }

    public static void start(Context context, int spendSeconds, int homeworkID, boolean isCustomHomework) {
        Intent intent = new Intent(context, AssignSuccessActivity.class);
        intent.putExtra(EXTRA_SPEND_TIME, spendSeconds);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkID);
        intent.putExtra(EXTRA_CUSTOM_HOMEWORK, isCustomHomework);
        context.startActivity(intent);
    }

    @Override
    public void onFailure(Request2 request, String errorTip) {
        hideProgressDialog();
        ToastUtils.showTextToast(errorTip);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult response) {

        hideProgressDialog();
        // When getR is false the response message is shown. Otherwise the payload is cast to a
        // list of share entities, and only the first entry is used.
        if (response.getR()) {
            List<SocializeShareEntity> shareEntities = (List<SocializeShareEntity>) response.getT();
            if (shareEntities != null && !shareEntities.isEmpty()) {
                SocializeShareEntity sourceEntity;
                sourceEntity = shareEntities.get(0);
                // Adds the same query parameters as buildEntity; ShareUrlParamAppender then adds
                // its own parameters before the board opens with shareListener.
                StringBuilder builder = new StringBuilder(sourceEntity.share_url);
                try {
                    builder.append("?business_id=").append(App.getCurrentUser().business_id)
                            .append("&homework_id=").append(homeworkId)
                            .append("&sign=").append(Md5HexUtils.md5Hex(homeworkId + "&com.pelbelor.enteacher"))
                            .append("&spend_time=").append(spendMinutes)
                            .append("&subject_id=").append(App.getCurrentUser().homework_subject_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sourceEntity.share_url = builder.toString();
                sourceEntity.image_url = App.getCurrentUser().getBusinessIcon();
                ShareUrlParamAppender.appendShareParams(sourceEntity);
                SocialShareUtils.openEntityBoardWithListener(sourceEntity, this, shareListener);
            } else {
                ToastUtils.showTextToast("分享内容获取失败，请重试！");
            }
        } else {
            ToastUtils.showTextToast(response.getMsg());
        }
    }

    private void showSuccessDialog() {
        QuJiaoCommonDialog commonDialog = QuJiaoCommonDialog.newImageInstance("分享作业内容", "布置作业成功！\n快将作业内容分享给家长们吧~", R.mipmap.icon_success_check);
        // Tapping outside dismisses the dialog, and the background is dimmed to half.
        commonDialog.setOutCancel(true).setDimAmount(0.5f);
        commonDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int mType) {
                // Confirming takes the same path as the share button, including its tracking call
                // and the id check.
                onShareClicked();
            }
        });
        commonDialog.setCancelListener(new QuJiaoCommonDialog.CancelListener() {
            @Override
            public void onCancel() {
                // Cancel only records a tracking event, and any exception from it is swallowed.
                try {
                    HashMap<String, Object> objectHashMap = new HashMap<>();
                    objectHashMap.put("BtnType", "取消");
                    EventTracker.trackEventWithParams("QuJiaoTASSetSuccesPopupPage", objectHashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        commonDialog.show(getSupportFragmentManager());
    }
}
