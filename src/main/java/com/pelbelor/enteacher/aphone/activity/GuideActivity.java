/*
 * Runs the launch screen. It waits 500 ms and then opens LoginHomePageActivity, unless the
 * first-launch check shows the user agreement first. onCreate calls initView, which requests
 * missing permissions, posts the delayed jump and then runs checkFirstLaunch; that check cancels
 * the jump when it shows the agreement. Accepting the agreement runs app initialization and
 * continues, on Android M and later through an explain dialog. Permission results, skip and go
 * clicks, and view links carrying a usession_id also lead to goToLoginHome. The shared handler and
 * jumpRunnable let each of these paths cancel the pending jump.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.AppInitializer;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.login.LoginHomePageActivity;
import com.pelbelor.enteacher.aphone.dialog.KOPAgreementDialog;
import com.pelbelor.enteacher.aphone.dialog.KOPExplainDialog;
import com.pelbelor.enteacher.aphone.dialog.KOPTipDialog;
import com.pelbelor.enteacher.aphone.entity.StateResourceLoginEntity;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper2;
import com.pelbelor.enteacher.aphone.utils.tinker.TinkerFixHelper;

import zhl.common.base.ActivityStackManager;
import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.UrlConfig;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    @BindView(R.id.tv_go)
    TextView mTvGo;

    /**
     * Four pages; onPageSelected treats index guideImages.length - 1 as the last page.
     */
    int[] guideImages = {R.mipmap.guide_01, R.mipmap.guide_02, R.mipmap.guide_03, R.mipmap.guide_04};
    private KOPExplainDialog explainDialog;
    /**
     * Set true whenever the agreement dialog is shown. While it is false, back presses are ignored
     * and the login-home transition runs without animation. While it is true, onCreate skips the
     * sign-in link.
     */
    private boolean policyAccepted;
    private StateResourceLoginEntity loginEntity;
    private Runnable jumpRunnable;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private long lastPermissionRequestTime;

    /**
     * Set when the stored process name differs from App.processName. onAgree then records the new
     * name before continuing on devices older than M.
     */
    private boolean isVersionChanged = false;

    /**
     * Storing App.processName under KEY_IS_FIRST_IN is what makes checkFirstLaunch skip the
     * agreement on a later start with the same name.
     */
    private void markFirstInAndContinue() {
        PrefsUtils.putString(GuideActivity.this, "KEY_IS_FIRST_IN", App.processName);
        goToLoginHome();
    }


    /**
     * Every path that continues into the app ends here. loginEntity, set only by loginFromLink, is
     * forwarded under the usession_id key. finish() removes the guide from the back stack.
     */
    private void goToLoginHome() {
        TinkerFixHelper.minusTimeCount(getApplication());
        Intent intent = new Intent(this, LoginHomePageActivity.class);
        if (null != loginEntity) {
            intent.putExtra("usession_id", loginEntity);
        }
        startActivity(intent);
        if (!policyAccepted) {
            overridePendingTransition(0, 0);
        }
        finish();
    }

    /**
     * 为 true 时先弹出说明框，否则直接继续
     */
    private void proceedAfterExplain(boolean showDialog) {
        if (showDialog) {
            showExplainDialog();
        } else {
            markFirstInAndContinue();
        }
    }

    /**
     * Saves the link query only when it carries no usession_id, because handleLoginIntent handles
     * those links instead. Example: a query "ch=a" is saved, but "usession_id=x" is not.
     */
    private void saveAdInfoFromIntent() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())
                && getIntent().getData() != null) {
            String query = getIntent().getData().getQuery();
            if (!TextUtils.isEmpty(query) && !query.contains("usession_id")) {
                PrefsUtils.putString(this, "KEY_OPEN_AD_INFO", query);
            }
        }
    }

    /**
     * 处理登录信息
     */
    private void handleLoginIntent() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())
                && getIntent().getData() != null) {
            String query = getIntent().getData().getQuery();
            if (!TextUtils.isEmpty(query) && query.contains("usession_id")) {
                // The link opens the login home itself, so the delayed jump is cancelled.
                handler.removeCallbacks(jumpRunnable);
                loginFromLink(true);
            }
        }
    }

    private void showNetConfigButton() {
        change_debug.setVisibility(View.VISIBLE);
        SetNetConfigActivity.bindWelcomeView(change_debug, handler, jumpRunnable);
    }

    /**
     * 检查是第一次启动应用，并进行相应的处理
     */
    private void checkFirstLaunch() {
        // The agreement is shown in two cases. The first is when App.processName is non-empty and
        // differs from the stored value, which also marks a version change. The second is when
        // KEY_FIRST_IN_APP has never been set true. Example: stored "a" and current "b" show the
        // dialog, while equal names with the flag true leave the 500 ms jump in place.
        if (!TextUtils.isEmpty(App.processName) && !App.processName.equals(PrefsUtils.getString(this, "KEY_IS_FIRST_IN"))) {
            policyAccepted = true;
            isVersionChanged = true;
            handler.removeCallbacks(jumpRunnable);
            showAgreementDialog();
        } else {
            if (!PrefsUtils.getBoolean(this, "KEY_FIRST_IN_APP", false)) {
                policyAccepted = true;
                handler.removeCallbacks(jumpRunnable);
                showAgreementDialog();
            }
        }
    }


    /**
     * 显示说明对话框
     */
    private void showExplainDialog() {
        explainDialog = KOPExplainDialog.newInstance();
        explainDialog.showDialog(getSupportFragmentManager());

        // The listener is attached after showing. On OK it records the first-in mark and continues
        // before dismissing, and dismissAllowingStateLoss does not throw once state has been
        // saved.
        explainDialog.setExplainListener(new KOPExplainDialog.ExplainListener() {
            @Override
            public void onOkClick() {
                proceedAfterExplain(false);
                explainDialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 登录流程
     */
    private void loginFromLink(boolean isLogin) {
        try {
            // Any exception here is swallowed. The jump was already cancelled by
            // handleLoginIntent, so the guide then stays open.
            String usession_id = getIntent().getData().getQueryParameter("usession_id");
            // Both branches open the login home. When no one is logged in, an entity carrying the
            // link's usession_id is attached and any open LoginActivity is closed first.
            if (!OauthApplicationLike.isLoggedIn()) {
                loginEntity = new StateResourceLoginEntity();
                if (!TextUtils.isEmpty(usession_id)) {
                    loginEntity.usession_id = usession_id;
                }
                ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
                goToLoginHome();
            } else {
                goToLoginHome();
            }
        } catch (Exception e) {
            // 登录处理中的异常不影响主流程
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        policyAccepted = false;

        if (!PermissionHelper2.hasPermissions(this)) {
            PermissionHelper2.requestPermissions(this);
        }

        // Created before checkFirstLaunch runs, so that method can cancel it with removeCallbacks.
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                goToLoginHome();
            }
        };
        handler.postDelayed(jumpRunnable, 500);

        checkFirstLaunch();
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GuideActivity.class);
        // When started from outside a BaseActivity, such as from an application context, the
        // intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity
        // without an activity context. It also gets the launcher action and category.
        if (!(context instanceof BaseActivity)) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        context.startActivity(intent);
    }

    KOPAgreementDialog agreementDialog;
    private boolean agreementPending;

    @BindView(R.id.change_debug)
    Button change_debug;

    public void showAgreementDialog() {
        // While true, onRequestPermissionsResult ignores results, so only the dialog's buttons
        // decide what happens next.
        agreementPending = true;
        agreementDialog = KOPAgreementDialog.newInstance();
        agreementDialog.showDialog(getSupportFragmentManager());

        agreementDialog.setAgreementListener(new KOPAgreementDialog.AgreementListener() {
            @Override
            public void onUserAgreementClick() {
                PolicyWebActivity.Companion.start(GuideActivity.this, UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userServeAgreement.html");
            }

            @Override
            public void onUserPrivateClick() {
                PolicyWebActivity.Companion.start(GuideActivity.this, UrlConfig.getTeacherTeachingUrl() + "/views/agreement/userAgreement.html");
            }

            @Override
            public void onAgree() {
                // The flag is stored before AppInitializer.init so a later start skips the dialog.
                // On M and later the explain dialog follows. Older versions continue directly,
                // recording the process name only when it changed.
                if (isFinishing()) return;
                agreementPending = false;
                PrefsUtils.putBoolean(GuideActivity.this, "KEY_FIRST_IN_APP", true);
                agreementDialog.dismiss();
                //开始初始化
                AppInitializer.getInstance(getApplicationContext()).init();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    proceedAfterExplain(true);
                } else if (isVersionChanged){
                    markFirstInAndContinue();
                } else {
                    goToLoginHome();
                }
            }

            @Override
            public void onNotAgree() {
                // Declining leaves agreementPending true and the jump cancelled, so permission
                // results stay ignored.
                KOPTipDialog.newInstance().showDialog(getSupportFragmentManager());
                agreementDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed unless policyAccepted is true.
        if (policyAccepted) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing; the setup below still runs for an instance that is not
        // the task root.
        if (!isTaskRoot()) {
            finish();
        }
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initView();
        saveAdInfoFromIntent();
        // A sign-in link is followed once the agreement is not pending (policyAccepted marks a dialog shown).
        if (!policyAccepted) {
            handleLoginIntent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending jumpRunnable so it cannot open the login home after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With four images, index 0 hides both buttons, index 3 shows only Go, and indexes 1 and 2
        // show only Skip.
        if (position == 0) {
            mTvSkip.setVisibility(View.GONE);
            mTvGo.setVisibility(View.GONE);
        } else if (position == guideImages.length - 1) {
            mTvSkip.setVisibility(View.GONE);
            mTvGo.setVisibility(View.VISIBLE);
        } else {
            mTvSkip.setVisibility(View.VISIBLE);
            mTvGo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (agreementPending || isFinishing()) {
            return;
        }
        // Any accepted permission result takes over from the delayed jump.
        handler.removeCallbacks(jumpRunnable);

        // 防抖检查
        if (System.currentTimeMillis() - lastPermissionRequestTime < 300) {
            // Within 300 ms of lastPermissionRequestTime, only Android M and later continue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                markFirstInAndContinue();
            }
        } else if (requestCode == 0) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            markFirstInAndContinue();
        }
    }

    @OnClick({R.id.tv_go, R.id.tv_skip})
    public void onViewClicked(View view) {
        // Skip and Go both record the first-in mark and leave the same way.
        switch (view.getId()) {
            case R.id.tv_go:
            case R.id.tv_skip:
                markFirstInAndContinue();
                break;
        }
    }

    private void noOp() {
    }
}
