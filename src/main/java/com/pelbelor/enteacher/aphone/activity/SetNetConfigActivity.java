/*
 * Lets a tester choose the server environment and debug mode, store them in preferences, and open
 * any web address. A welcome screen can also hand control here on a tap. bindWelcomeView restores
 * the saved settings into UrlConfig and schedules the welcome navigation; tapping the bound view
 * cancels it and starts this activity. The pending navigation stays in the static welcomeRunnable
 * and runs from onDestroy, so the welcome flow resumes when this screen closes.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.UrlConfig;

/**
 * 设置接口url环境和debug模式
 */

public class SetNetConfigActivity extends BaseToolBarActivity {

    /**
     * Shared by the welcome screen's delayed task, its click listener and onDestroy; it is
     * non-null while the welcome navigation has not yet run.
     */
    private static Runnable welcomeRunnable;

    @BindView(R.id.cb_is_qk)
    CheckBox cbIsQk;
    @BindView(R.id.rb_online)
    RadioButton rbOnline;
    @BindView(R.id.rb_110)
    RadioButton rb110;
    @BindView(R.id.rb_debug)
    RadioButton rbDebug;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.btn_config)
    Button btnConfig;
    @BindView(R.id.et_url)
    TextView etUrl;
    @BindView(R.id.btn_go_web)
    Button btnGoWeb;

    /**
     * The int values are read with a default of -1, meaning nothing has been saved; KEY_IS_QK
     * holds 1 or 0.
     */
    private static final String KEY_WEB_URL = "SET_NET_CONFIG_KEY_WEB_URL";
    private static final String KEY_IS_QK = "SET_NET_CONFIG_KEY_IS_QK";
    private static final String KEY_HOST = "SET_NET_CONFIG_KEY_HOST";

    private static int clickCount = 3;
    private static long clickWindowMs = 1000;
    private static long[] clickTimes = new long[clickCount];

    /**
     * 从SP里面取出环境和debug模式重新设置
     */
    private static void restoreNetConfig() {
        // Only values saved earlier by the save button override UrlConfig; a -1 leaves the current
        // setting alone.
        int host = PrefsUtils.getInt(App.getAppContext(), KEY_HOST, -1);
        int isQk = PrefsUtils.getInt(App.getAppContext(), KEY_IS_QK, -1);
        if (host >= 0)
            UrlConfig.environment = host;
        if (isQk >= 0)
            UrlConfig.setDebugMode(isQk == 1);
    }

    /**
     * 绑定欢迎页跳转view，点击后跳转到网络配置页
     *
     * @param targetView 点击后跳转的view
     * @param mHandler   欢迎页定时器的handle
     * @param toWelcome  要跳转的逻辑
     */
    public static void bindWelcomeView(View targetView, Handler mHandler, Runnable toWelcome) {
        // 只在首次进入时生效
        if (!TextUtils.isEmpty(App.processName) && !App.processName.equals(PrefsUtils.getString(App.getAppContext(), "KEY_IS_FIRST_IN"))) {
            // Binding is skipped when App.processName is non-empty and differs from the stored
            // first-in value; saved settings are then not restored and the handler's messages are
            // left as they are.
            return;
        }

        restoreNetConfig();

        // A fresh zeroed array makes the last-minus-first difference 0, so the delayed task below
        // runs the welcome navigation unless the entries change first.
        clickTimes = new long[clickCount];
        // Clearing the whole handler queue drops any earlier welcome navigation, so toWelcome is
        // the only one left.
        mHandler.removeCallbacks(welcomeRunnable);
        mHandler.removeCallbacksAndMessages(null);
        welcomeRunnable = toWelcome;
        // Fires after 1050 ms; it runs and clears the navigation when the span between the last
        // and first click entries is over 1000 ms or exactly 0. For example, entries 0 and 0 give
        // 0 and it runs, while a 600 ms span does not.
        mHandler.postDelayed(() -> {
            synchronized (SetNetConfigActivity.class) {
                if ((clickTimes[clickTimes.length - 1] - clickTimes[0] > clickWindowMs) || (clickTimes[clickTimes.length - 1] - clickTimes[0] == 0)) {
                    welcomeRunnable.run();
                    welcomeRunnable = null;
                }
            }
        }, clickWindowMs + 50);


        // The tap cancels the pending navigation but leaves welcomeRunnable set, so the opened
        // activity's onDestroy still runs it.
        targetView.setOnClickListener(v -> {
            synchronized (SetNetConfigActivity.class) {
                    mHandler.removeCallbacks(welcomeRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                    start(v.getContext());
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SetNetConfigActivity.class);
        // If this activity is already on top, that instance is reused instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        int host = PrefsUtils.getInt(App.getAppContext(), KEY_HOST, -1);
        int isQk = PrefsUtils.getInt(App.getAppContext(), KEY_IS_QK, -1);
        String url = PrefsUtils.getString(App.getAppContext(), KEY_WEB_URL);

        if (isQk == -1) {
            cbIsQk.setChecked(UrlConfig.isDebugMode());
        } else {
            cbIsQk.setChecked(isQk == 1);
        }

        // Any other stored value, including -1, leaves no button checked.
        switch (host) {
            case UrlConfig.ENV_PRODUCTION:
                rbOnline.setChecked(true);
                break;
            case UrlConfig.ENV_TEST_110:
                rb110.setChecked(true);
                break;
            case UrlConfig.ENV_DEBUG:
                rbDebug.setChecked(true);
                break;
        }

        etUrl.setText(url);

        // Attached after the initial setChecked calls, so restoring the selection does not itself
        // write UrlConfig. A choice takes effect in memory at once but is only saved by
        // btn_config.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_online:
                    UrlConfig.environment = UrlConfig.ENV_PRODUCTION;
                    break;
                case R.id.rb_110:
                    UrlConfig.environment = UrlConfig.ENV_TEST_110;
                    break;
                case R.id.rb_debug:
                    UrlConfig.environment = UrlConfig.ENV_DEBUG;
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_net_config);
        // Must come before initView, which reads the bound views.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Resumes the welcome navigation cancelled by the tap that opened this screen; clearing it
        // afterwards stops a second run.
        if (welcomeRunnable != null) {
            welcomeRunnable.run();
        }
        welcomeRunnable = null;
        super.onDestroy();
    }

    @OnClick({R.id.btn_config, R.id.btn_go_web})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_config:
                UrlConfig.setDebugMode(cbIsQk.isChecked());
                PrefsUtils.putInt(App.getAppContext(), KEY_IS_QK, cbIsQk.isChecked() ? 1 : 0);
                // environment already holds the radio choice, or the restored value if none was
                // made.
                PrefsUtils.putInt(App.getAppContext(), KEY_HOST, UrlConfig.environment);
                finish();
                break;
            case R.id.btn_go_web:
                String webUrl = etUrl.getText().toString();
                // An empty address neither saves nor opens anything.
                if (TextUtils.isEmpty(webUrl)) return;
                PrefsUtils.putString(App.getAppContext(), KEY_WEB_URL, webUrl);
                CommonWebViewActivity.launch(this, webUrl, true);
                break;
        }
    }

}
