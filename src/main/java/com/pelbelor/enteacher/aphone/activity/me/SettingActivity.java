/*
 * A settings screen that checks for app updates, opens a share board, checks account-cancel
 * status, opens web pages and handles logout. The activity is its own RequestCallback2: each
 * request is sent with this as the callback, and onSuccess and onFailure choose a branch by
 * request code (2 for the version check, 214 for share content, 58 for the cancel status). The
 * showVersionResult flag separates the silent check started in initView from one started by
 * tapping the version row. Only the tapped check reports "already latest", stores the update flag
 * as true, opens the update dialog and has its failures toasted. Logging out posts an
 * EventWithData of type 2, which loginOutEvent here also receives.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.LoginActivity;
import com.pelbelor.enteacher.aphone.activity.login.LoginFindPwdActivity;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.dialog.ApkUpdateDialog;
import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.download.DownloadTask;
import com.pelbelor.enteacher.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.enteacher.aphone.entity.CheckAccountStatusEntity;
import com.pelbelor.enteacher.aphone.entity.EvaluateReportEntity;
import com.pelbelor.enteacher.aphone.eventbus.EventWithData;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;
import com.pelbelor.enteacher.aphone.qiaokao.services.LiveVideoDownloadService;
import com.pelbelor.enteacher.aphone.ui.ShareListenerAdapter;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.tinker.TinkerFixHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.UrlConfig;

/**
 * 设置详情页
 **/
public class SettingActivity extends BaseToolBarActivity implements RequestCallback2 {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_new)
    ImageView mIvNew;

    private UserInfoPresenter userHelper;

    private AlertDialog logoutDialog;
    private UMShareListener shareListener;

    /**
     * False until the version row is tapped. Nothing sets it back after a tap, so every later
     * version response is treated as a manual check.
     */
    private boolean showVersionResult;

    private void openAppMarket() {
        try {
            String str = "market://details?id=" + getPackageName();
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            startActivity(localIntent);
        } catch (Exception e) {
            ToastUtils.showTextToast("抱歉！您的手机暂不支持自动打开应用商店，请您手动打开");
        }
    }

    /**
     * 创建退出账号对话框
     */
    private void createLogoutDialog() {
        // Built once in initView and shown when the logout row is tapped.
        logoutDialog = new AlertDialog.Builder(this)
                .setTitle("退出账号")
                .setMessage("确认退出账号")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        App.logoutTim();
                        App.clearSessionCache();
                        App.clearLoginState();

                        BookDownloader.releaseAll();
                        DownloadTask.clearAll();
                        // 跳转登录页
                        LoginActivity.start(SettingActivity.this);
                        // 通知退出登录
                        EventBus.getDefault().post(new EventWithData(2));
                        // 通知下载服务退出
                        LiveVideoDownloadService.stopDownloadFromActivity(SettingActivity.this);

                        // Closes this screen. The EventWithData posted above also reaches
                        // loginOutEvent here, which calls finish as well.
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        shareListener = new ShareListenerAdapter() {
            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                ToastUtils.showTextToast("分享成功");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
        };
    }

    @Override
    public void onFailure(Request2 request, String error) {
        hideProgressDialog();
        // Only one error is silenced: a failed version check started in initView (code 2 with
        // showVersionResult false). A tapped check or any other request shows the error.
        if (showVersionResult || request.getRequestCode() != 2) {
            showToast(error);
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        // Every result passed here is cast to ReaderResult, so a result of any other AbsResult
        // type would throw ClassCastException.
        ReaderResult res = (ReaderResult)result;
        if (res.getR()) {
            if (request.getRequestCode() == 2) {
                ApkVersionInfoEntity data = (ApkVersionInfoEntity) result.getT();
                int versionCode = DensityUtils.getVersionCode(this);
                // Counted as up to date when the server sends no data or no download url, or when
                // the installed version code is not below the server's. Example: installed 120 and
                // server 120 means up to date, while server 121 with a url means a newer APK.
                if (data == null || TextUtils.isEmpty(data.app_url) || versionCode >= data.version_code) {
                    //当前已经是最新版本
                    mIvNew.setVisibility(View.INVISIBLE);
                    // Clearing the flag means the next visit starts with the badge hidden.
                    PrefsUtils.saveBoolean(SettingActivity.this, "KEY_IS_APK_UPDATE", false);
                    if (showVersionResult) {
                        DensityUtils.showToastMessage(this, "当前已经是最新版本");
                    }
                } else {
                    //有新版本
                    mIvNew.setVisibility(View.VISIBLE);
                    if (showVersionResult) {
                        // Once saved, initView shows the badge until its check answers. This is
                        // written only on a manual check and cleared by any check that finds none.
                        PrefsUtils.saveBoolean(SettingActivity.this, "KEY_IS_APK_UPDATE", true); //记录是否有最新的APK存在
                        //弹框提示用户更新
                        if (showVersionResult) {
                            // Outside taps cannot close this dialog, so the user has to use its
                            // own buttons.
                            BaseFragmentDialog dialog = ApkUpdateDialog.newInstance(data);
                            dialog.setOutsideCancelable(false);
                            dialog.showDialog(getSupportFragmentManager());
                        }
                    }
                }

            } else if (request.getRequestCode() == 214) {
                // Unchecked cast: results for code 214 are expected to carry a list of share
                // entities.
                List<SocializeShareEntity> shareEntityList = (List<SocializeShareEntity>) result.getT();
                if (shareEntityList != null && shareEntityList.size() > 0) {
                    // Share parameters are appended to the entities before any board is opened.
                    ShareUrlParamAppender.appendShareParamsToList(shareEntityList);
                    // One entity opens the single-entity board and two or more open the
                    // multi-choice board; a null or empty list only shows a toast.
                    if (shareEntityList.size() == 1) {
                        //单分享弹板
                        ShareHelper.openEntityBoardWithListener(shareEntityList.get(0), this, shareListener);
                    } else {
                        ShareHelper.openBoardWithListener(shareEntityList, this, shareListener);
                    }
                } else {
                    ToastUtils.showTextToast("分享内容获取失败，请重试！");
                }
            } else if (request.getRequestCode() == 58) {
                // 校验账号注销状态
                CheckAccountStatusEntity entity = (CheckAccountStatusEntity)result.getT();
                if (entity != null) {
                    // apply_status -1 opens the agreement page, and 0 or 2 open the application
                    // page, both with the user's phone in the query. Any other status does
                    // nothing.
                    switch (entity.apply_status) {
                        case -1:
                            CommonWebViewActivity.launch(this, UrlConfig.getTeacherTeachingUrl() + "/views/account/accountLogoutAgreement.html?phone=" + userHelper.getPhone(this), true);
                            break;

                        case 0:
                        case 2:
                            CommonWebViewActivity.launch(this, UrlConfig.getTeacherTeachingUrl() + "/views/account/cancelLationApplication.html?phone=" + userHelper.getPhone(this), true);
                            break;
                    }
                } else {
                    showToast("数据为空");
                }
            }

        } else {
            // A false r for any request code shows the server's message.
            ToastUtils.showTextToast(result.getMsg());
        }
        // Runs after every success branch, including after launching a page, board or dialog.
        hideProgressDialog();
    }

    @Override
    public void initView() {
        setTitleText("设置");

        createLogoutDialog();
        userHelper = UserInfoPresenter.newInstance();

        String versionName = DensityUtils.getVersionName(this);
        // Puts the installed version name into the version row's format string.
        tvVersion.setText(String.format(getResources().getString(R.string.me_setting_version_value), versionName));
        // When a newer APK is already recorded, the badge is shown until the silent check answers.
        if (!PrefsUtils.getBoolean(SettingActivity.this, "KEY_IS_APK_UPDATE", false)) {
            // Both branches send the same silent version check; they differ only in the badge
            // shown while waiting for its answer.
            sendRequest(RequestFactory.create(2), this);//请求更新
            showVersionResult = false;
            mIvNew.setVisibility(View.INVISIBLE);
        } else {
            sendRequest(RequestFactory.create(2), this);
            mIvNew.setVisibility(View.VISIBLE);
        }
        TinkerFixHelper.checkLogFlag();

    }

    /**
     * Finishes this screen on event type 2, whether this screen or another one posted it.
     */
    @Subscribe
    public void loginOutEvent(EventWithData event) {
        if (event.getEventType() == 2) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it can finish share flows launched from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Registered after bind and before initView. onDestroy unregisters it so the bus no longer
        // holds the destroyed activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * All ten views reach this method through the generated binding, and the switch picks a branch
     * by view id.
     */
    @OnClick({R.id.rl_exit, R.id.rl_modify_phone, R.id.rl_modify_pwd, R.id.rl_about_me, R.id.rl_score,
            R.id.tv_logout, R.id.rl_version, R.id.rl_share, R.id.rl_evaluate, R.id.rl_report})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_exit:
                // 校验账号注销状态
                sendRequestWithProgress(RequestFactory.create(58), this);
                break;
            case R.id.rl_modify_phone:
                //修改手机号
                ModifyPhoneActivity.start(context);
                break;
            case R.id.rl_evaluate:
                // 跳转测评
                EvaluateReportEntity entity = (EvaluateReportEntity) PrefsUtils.getObject(this, "KEY_STATE_URLS");
                if (entity != null && !TextUtils.isEmpty(entity.evaluate_url)) {
                    CommonWebViewActivity.launch(context, entity.evaluate_url, true);
                }
                break;
            case R.id.rl_report:
                // 跳转测评报告
                EvaluateReportEntity reportEntity = (EvaluateReportEntity) PrefsUtils.getObject(this, "KEY_STATE_URLS");
                if (reportEntity != null && !TextUtils.isEmpty(reportEntity.report_url)) {
                    CommonWebViewActivity.launch(context, reportEntity.report_url, true);
                }
                break;
            case R.id.rl_modify_pwd:
                // 跳转修改密码页面，复用找回密码页面
                intent = new Intent(context, LoginFindPwdActivity.class);
                intent.putExtra("isChange", true);
                startActivity(intent);
                break;
            case R.id.rl_about_me:
                String versionName = DensityUtils.getVersionName(this);
                // The installed version name is passed in the about page's query.
                String url = "https://teacher.example/qj-about/about.html?version=" + versionName;
                CommonWebViewActivity.launch(context, url, true);
                break;
            case R.id.rl_score:
                //给我们评分
                openAppMarket();
                break;
            case R.id.tv_logout:
                logoutDialog.show();
                break;
            case R.id.rl_version:
                //版本更新
                showVersionResult = true;
                sendRequestWithProgress(RequestFactory.create(2), this);
                break;

            case R.id.rl_share:
                //应用分享
                sendRequestWithProgress(RequestFactory.create(214, 5), this);
                break;
            default:
                break;
        }

    }

}
