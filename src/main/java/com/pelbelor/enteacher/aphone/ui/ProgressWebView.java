/*
 * Wraps a WebView with a thin top progress bar, a lazily built error overlay, token passing by
 * cookie and Authorization header, and two JavaScript bridges, "zhlWebView" and
 * "zhlWebViewAudioPlayer", through which pages drive native navigation, recording, audio playback,
 * sharing, album picking and PDF sharing. The host must call setOnErrorExitActivity before
 * loadPage, which throws otherwise; a ProgressWebViewListener receives title, status-bar and
 * recording events. Bridge methods are called off the UI thread, so most of them post their work
 * back to it. Results go back to the page as loadUrl("javascript:...") calls, and recorder and
 * audio-completion results pass through a main-looper Handler first.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.me.ModifyPasswordActivity;
import com.pelbelor.enteacher.aphone.activity.me.ModifyPhoneActivity;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.entity.ResourceFileEn;
import com.pelbelor.enteacher.aphone.entity.UploadRespEntity;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.eventbus.ClassIdsEvent;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.event.ItemRemovedEvent;
import com.pelbelor.enteacher.aphone.event.ItemTypeEvent;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.enteacher.aphone.share.ShareServiceImpl;
import com.pelbelor.enteacher.aphone.utils.ClipboardUtils;
import com.pelbelor.enteacher.aphone.utils.CustomerServiceUtil;
import com.pelbelor.enteacher.aphone.utils.DownloadEventHandler;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper;
import com.pelbelor.enteacher.aphone.utils.ShareUrlParamAppender;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;
import com.pelbelor.enteacher.aphone.utils.record.MediaRecorderButton;
import com.pelbelor.enteacher.aphone.utils.record.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.router.ActivityOpener;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthErrorEvent;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.UserAgents;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.JsonHp;
import zhl.common.utils.UrlConfig;

/**
 * 自定义的带进度条的WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProgressWebView extends WebView implements RequestCallback2 {
    /**
     * Created in setupSettings and added as a child pinned to the top edge; ProgressChromeClient
     * shows it, moves it and hides it at 100.
     */
    private ProgressBar progressBar;
    /**
     * Inflated the first time showErrorView runs, then kept and toggled between VISIBLE and GONE.
     */
    private View errorView;
    /**
     * When false, the error overlay hides its back button even if an activity is set.
     */
    private boolean needOnErrorExit = true;
    /**
     * Host activity, set only through setOnErrorExitActivity; loadPage throws while it is null,
     * and most bridge calls use it for dialogs, requests and navigation.
     */
    private BaseActivity activity;

    /**
     * Receives the parsed album request from openAlbumWithMaxNum; while it is null that request is
     * parsed and then dropped.
     */
    public SelectPicAndVideoListener selectPicListener;
    private ProgressWebViewListener progressListener;
    /**
     * Filled once in setupSettings with the token read at construction, and sent only with
     * loadPage calls; links followed in place through shouldOverrideUrlLoading load without it.
     */
    private Map<String, String> extraHeaders = new HashMap<>();
    /**
     * First URL passed through loadPage, with common params already appended. The error overlay
     * reloads it, and isOwnPage compares hosts against it; while it is empty its host is null and
     * cannot match.
     */
    private String originalUrl = "";
    /**
     * Updated on every history entry by doUpdateVisitedHistory and exposed through getCurrentUrl.
     */
    private String currentUrl = "";
    private JsBridge jsBridge = new JsBridge();
    /**
     * Recomputed on each history update; see doUpdateVisitedHistory for the URL rule.
     */
    private boolean submitSuccess = false;

    /**
     * Built lazily on the first onTouchEventToRecord call and then driven by event codes from the
     * page rather than by touches.
     */
    MediaRecorderButton recordButton;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, normally
     * the main thread, so the recorder and audio callbacks below can hand their results here and
     * have the JavaScript calls run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Both senders tag their messages through arg1, not msg.what, so the dispatch must
            // read arg1.
            int what = msg.arg1;
            if (what == AudioPlayerBridge.WHAT_RECORD) {
                Bundle data = msg.getData();
                float seconds = data.getFloat("seconds");
                String path = data.getString("path");
                // Bundle keys "seconds" and "path" must match what the recorder FinishListener
                // puts in onTouchEventToRecord.
                ProgressWebView.this.sendRecordToWeb(path, seconds);
            } else if (what == AudioPlayerBridge.WHAT_AUDIO_FINISHED) {
                Bundle data = msg.getData();
                String finishMethod = data.getString("finishMethod");
                // The guard calls the page's function only when it is defined as a function.
                // finishMethod is inserted as raw script text, so it must be a plain function
                // name.
                ProgressWebView.this.loadUrl("javascript:if(typeof(" +
                        finishMethod + ")=='function'){" +
                        finishMethod + "();}");
            }
        }
    };

    /**
     * Created on first use because it needs the host activity, which is only set after
     * construction.
     */
    private RxPermissions rxPermissions;

    /**
     * Set to true when any single permission in a request comes back granted; later denials do not
     * clear it.
     */
    private boolean permissionGranted = false;
    /**
     * Both dialogs are built once, on first need, and shown again on later calls.
     */
    private AlertDialog permissionDialog, permissionSettingDialog;

    /**
     * Each constructor hands the WebView the context from createCompatContext but gives
     * initWebView the caller's original context.
     */
    public ProgressWebView(Context context) {
        super(createCompatContext(context));
        initWebView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        initWebView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        initWebView(context);
    }

    /**
     * Stored by setOnLandScapeListener for orientation callbacks.
     */
    LandScapeListener landScapeListener;

    public void setOnLandScapeListener(LandScapeListener landScapeListener) {
        this.landScapeListener = landScapeListener;
    }

    /**
     * Storage read/write plus microphone; the recorder's hasPermission check requires all three,
     * and requestRecordPermissions asks for all three.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * requestEach emits one Permission per entry, so the consumer runs three times per request.
     * For example, if both storage permissions are granted and the microphone is denied with
     * rationale, the first two results set permissionGranted and the third shows the tip dialog.
     */
    private void requestRecordPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(activity);
        }
        rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    permissionGranted = true;
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showRecordPermissionTip();
                } else {
                    showPermissionSettingDialog();
                }
            }
        });
    }

    /**
     * Passes the recording to the page's sendLocalRecordToWeb as a JSON string in single quotes.
     * For a path of /a.amr and 3.5 seconds the call is
     * sendLocalRecordToWeb('{"path":"/a.amr","second":3.5}'), with key order following the
     * HashMap.
     */
    private void sendRecordToWeb(String path, float second) {
        Log.e("提交的录音:", path + "----" + second);
        Map<String, Object> data = new HashMap<>();
        data.put("path", path);
        data.put("second", second);
        String jsonStr = new Gson().toJson(data);
        loadUrl("javascript:sendLocalRecordToWeb(" + "'" + jsonStr + "')");
    }

    /**
     * The tip cannot be dismissed by back or outside taps; its only button re-runs the request, so
     * a user who keeps denying with rationale sees the tip again each round.
     */
    private void showRecordPermissionTip() {
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            // permission_tip is formatted with the action name shown to the user.
            builder.setMessage(activity.getString(R.string.permission_tip, "录音"));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    permissionDialog.dismiss();
                    requestRecordPermissions();
                }
            });
            permissionDialog = builder.create();
        }
        permissionDialog.show();
    }

    /**
     * Cancelable, unlike the tip; the positive button opens this app's system details page so
     * permissions can be granted by hand.
     */
    private void showPermissionSettingDialog() {
        if (permissionSettingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            // request_permission_setting is formatted with the app name and the permission groups
            // needed.
            builder.setMessage(activity.getString(R.string.request_permission_setting,
                    activity.getString(R.string.app_name), "录音和存储"));
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    permissionSettingDialog.dismiss();
                }
            });
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    permissionSettingDialog.dismiss();
                    Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            packageURI);
                    activity.startActivity(intent);
                }
            });
            permissionSettingDialog = builder.create();
        }
        permissionSettingDialog.show();
    }

    /**
     * 同步cookie
     *
     * @param context
     * @param url
     */
    private void syncCookie(Context context, String url) {
        //同步session
        CookieManager cookieManager = CookieManager.getInstance();
        // Built from the token held now, so each loadPage picks up a refreshed token even though
        // extraHeaders keeps the one from construction.
        String newCookie = "token=" + OauthApplicationLike.getInstance().access_token;
        try {
            // createInstance must run before the CookieSyncManager.getInstance() calls further
            // down.
            CookieSyncManager.createInstance(context).startSync();
            cookieManager.setAcceptCookie(true);
            // Cuts the stored cookie down to its token pair. For "a=1; token=abc; b=2" the first
            // substring gives "token=abc; b=2" and the second gives "token=abc". Without a token
            // pair the whole string is kept and will not match.
            String oldCookie = cookieManager.getCookie(url);
            if (oldCookie != null) {
                int i = oldCookie.indexOf("token=");
                //token值
                if (i > -1) {
                    oldCookie = oldCookie.substring(i);
                    i = oldCookie.indexOf(";");
                    if (i > -1)
                        oldCookie = oldCookie.substring(0, i);
                }
            }
            //cookie没有被改变
            if (oldCookie != null && (oldCookie.equals(newCookie) || URLDecoder.decode(oldCookie, "utf-8").equals(newCookie))) {
                return;
            }
            // Clears every cookie for every domain, not only this URL's, and then writes just the
            // token cookie for the domain DensityUtils.getDomain returns.
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();
            cookieManager.setCookie(DensityUtils.getDomain(url), newCookie);

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();
            cookieManager.setCookie(DensityUtils.getDomain(url), newCookie);

            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * On API 21 and 22 this returns a context made from an empty Configuration; every other level
     * returns the given context unchanged.
     */
    public static Context createCompatContext(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 21 && sdkInt < 23) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * 初始化WebView
     *
     * @param context
     */
    private void initWebView(Context context) {
        // In a layout editor preview the setup is skipped, so the token singleton, cookie manager
        // and resources are not touched.
        if (isInEditMode()) return;

        // setupSettings installs the progress bar, WebSettings, chrome client and bridges;
        // setupClients installs the WebViewClient and the long-press handler.
        setupSettings(context);
        setupClients(context);
    }

    private void setupClients(final Context context) {
        setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Runs for every history entry, including redirects, so getCurrentUrl follows the
                // page the user actually sees.
                currentUrl = url;
                // The flag is true for any URL containing "assignment-successful.html", and for a
                // "submit-entry.html" URL only when it has no "class_id". So
                // "submit-entry.html?class_id=5" gives false, while "submit-entry.html?x=1" gives
                // true.
                if (url.contains("assignment-successful.html") || (url.contains("submit-entry.html") && !url.contains("class_id"))
                ) {
                    submitSuccess = true;
                } else {
                    submitSuccess = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener hears about the finish first; then the page is asked to pass
                // document.title back through the bridge's setTitle, which posts onTitleChanged.
                super.onPageFinished(view, url);
                if (null != progressListener)
                    progressListener.onPageFinished2(view, url);
                view.loadUrl("javascript:zhlWebView.setTitle(document.title)");

                // User info is injected only when a user is logged in and the page is one of the
                // app's own hosts; it goes in as a JSON string to the page's getAppUserInfo.
                if (null != App.getCurrentUser() && isOwnPage(url)) {
                    view.loadUrl("javascript:getAppUserInfo(" + "'" + JsonHp.getGson().toJson(App.getCurrentUser()) + "')");
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The default WebViewClient routes only main-frame failures to this deprecated
                // callback, so a failed sub-resource does not cover the page with the error
                // overlay.
                showErrorView();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These schemes go to whichever app handles ACTION_VIEW for them, and the WebView
                // itself never navigates to them.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } else if (isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    // 第三方网页不在带原生桥的本视图里打开，交给系统浏览器
                    jsBridge.openSystemBrowser(url);
                }
                // Returning true for every branch means the WebView never handles a navigation
                // itself; the branches above decide all of them.
                return true;
            }


        });

        // 消费长按事件，屏蔽默认的长按菜单
        setOnLongClickListener(new View.OnLongClickListener() {
            // Returning true marks the long press as consumed, which suppresses WebView's
            // text-selection and context menu.
            @Override public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * setting
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    private void setupSettings(final Context context) {
        // Read once at construction, so a token refreshed later reaches pages through syncCookie
        // but not through this header.
        extraHeaders.put("Authorization", "bearer " + OauthApplicationLike.getInstance().access_token);

        WebSettings webSettings = getSettings();
        //加入全局统一UA标识

        String userAgents = UserAgents.getUserAgent(context);
        // UserAgents.getUserAgent replaces the WebView default user agent string.
        webSettings.setUserAgentString(userAgents);
        // A horizontal bar 2 dp tall and full width, placed at (0,0) with AbsoluteLayout params;
        // WebView is itself an AbsoluteLayout subclass, so these params position the child.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int progressHeight = DensityUtils.dip2px(context, 2);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight, 0, 0));

        // The deprecated getDrawable overload is covered by the method's @SuppressWarnings.
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_progress));

        this.addView(progressBar);
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Every load goes to the network, so cookie and token changes take effect on each page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webSettings.setJavaScriptEnabled(true); // 支持Js
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setAppCacheEnabled(true); //开启 application Cache功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // Third-party cookies and the mixed-content mode exist only from API 21, hence both
        // guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Overview mode with a wide viewport makes pages without a viewport tag open zoomed out to
        // fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        // Lets pages start media without a user tap, which the bridges rely on when they start
        // playback from script.
        webSettings.setMediaPlaybackRequiresUserGesture(false);//自动播放


        // Only the chrome client drives the progress bar; it must be set after progressBar exists,
        // as it is here.
        setWebChromeClient(new ProgressChromeClient());

        // Pages call these objects as window.zhlWebView and window.zhlWebViewAudioPlayer; the
        // title script in onPageFinished depends on the first name.
        addJavascriptInterface(jsBridge, "zhlWebView");
        addJavascriptInterface(new AudioPlayerBridge(), "zhlWebViewAudioPlayer");

    }

    /**
     * 显示错误页面
     */
    private void showErrorView() {
        // The first error builds the overlay; this needs the view to be attached to a ViewGroup
        // parent, because getParent is cast directly.
        if (null == errorView) {
            errorView = View.inflate(getContext(), R.layout.common_webview_error, null);
            ViewGroup parent = (ViewGroup) getParent();
            int index = 0;
            // 找到自身在父容器中的位置, 找不到时默认插入到 Index 0 处.
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) == this) {
                    index = i;
                    break;
                }
            }
            parent.addView(errorView, index, getLayoutParams());

            final Button btnBack = (Button) errorView.findViewById(R.id.btn_back);
            final Button btnReload = (Button) errorView.findViewById(R.id.btn_reload);

            // INVISIBLE rather than GONE keeps the button's space, so the reload button stays in
            // the same place either way.
            if (activity == null || !needOnErrorExit) {
                btnBack.setVisibility(View.INVISIBLE);
            } else {
                btnBack.setVisibility(View.VISIBLE);
            }
            errorView.setVisibility(View.GONE);

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an activity the back button closes it; otherwise it steps back in the
                    // WebView history when there is one.
                    if (activity != null) {
                        activity.finish();
                    } else {
                        if (canGoBack()) {
                            goBack();
                        }
                    }
                }
            });

            btnReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Brings this view back, hides the overlay and reloads the first URL through
                    // loadPage, which syncs the cookie again and sends the header.
                    setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadPage(originalUrl);
                }
            });
        }

        // Every error, including repeated ones, ends by showing the overlay and hiding the
        // WebView.
        errorView.setVisibility(View.VISIBLE);
        this.setVisibility(View.GONE);
    }


    /**
     * 是否应用自己的网页：与本视图打开的页面同一主机，或在 UrlConfig、AppConfig 给出的网页主机上。
     * 只有这些页面在本视图里打开并拿到用户信息
     */
    private boolean isOwnPage(String url) {
        // Hosts are compared case-insensitively against four sources; a URL with no host, such as
        // one with a data or about scheme, is never an own page.
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        for (String page : new String[]{originalUrl, UrlConfig.getTeacherWebBase(), UrlConfig.getPublishH5Base(), AppConfig.mallIndexUrl}) {
            if (host.equalsIgnoreCase(Uri.parse(page).getHost())) return true;
        }
        return false;
    }

    /**
     * 打开界面
     *
     * @param url 哪个界面
     */
    public void loadPage(String url) {
        // All bridge actions and the error overlay assume a host activity, so loading without one
        // fails fast here.
        if (activity == null) {
            throw new RuntimeException("请配置webview相关联的activity");
        }
        // The cookie is synced before the request so the first load already carries the current
        // token cookie.
        syncCookie(getContext(), url);

        // The common params are appended, and the result is loaded with the Authorization header.
        String finalUrl = ShareUrlParamAppender.appendCommonParams(url);
        loadUrl(finalUrl, extraHeaders);
        // Only the first URL is kept; later loadPage calls leave originalUrl alone, so reload and
        // isOwnPage keep pointing at the first page.
        if (DensityUtils.isEmpty(originalUrl)) originalUrl = finalUrl;
    }

    /**
     * 打开html
     *
     * @param content html内容
     */
    public void loadHtml(String content) {
        // A null base URL gives the content no host, and this path skips cookie sync, common
        // params and the Authorization header.
        loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

    }


    /**
     * 处理开始录音事件
     */
    private void doStartRecord() {
        // Needs both recordButton, built by onTouchEventToRecord, and a progressListener set
        // beforehand, because neither is checked for null.
        recordButton.start();
        progressListener.onRecordStart();
    }

    /**
     * 处理暂停录音事件
     */
    private void doPauseRecord(boolean cancelState) {

        // Receives !cancel from event 2, so a page sending cancel=false puts the recorder into
        // cancel state.
        recordButton.setCancelState(cancelState);
        progressListener.onRecordStateChanged(cancelState);

    }

    /**
     * 停止录音
     */
    private void doStopRecord() {

        // Ends the recording through cancel(); a finished recording reaches the page only through
        // the FinishListener with RESULT_OK.
        recordButton.cancel();
        progressListener.onRecordStop();

    }

    /**-------------------------------------- 供ProgressWebView回调使用 --------------------------------------**/
    /**
     * 供javaScript与WebView桥接
     */
    class JsBridge {

        //打开新界面
        @JavascriptInterface
        public void openActivity(final int type, final String json) {
            // The JSON is parsed with the request layer's Gson converter into a JumpOpEntity and
            // handed to JumpDispatcher; any parse or dispatch exception ends in a toast, and empty
            // JSON is ignored.
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != activity && !TextUtils.isEmpty(json)) {
                        try {
                            JumpOpEntity entity = AbsResult.getGsonConverter().fromJson(json, JumpOpEntity.class);
                            JumpDispatcher.jump(activity, entity, false);
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "gson 格式有误！", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        }

        /**
         * 设置是否显示标题
         *
         * @param visible
         */
        @JavascriptInterface
        public void setTitleBarStatus(final boolean visible) {
            // Relayed to the listener, which shows or hides the host's title bar.
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != progressListener)
                        progressListener.onTitleBarStatusChanged(ProgressWebView.this, visible);
                }
            });
        }

        /**
         * 设置标题
         *
         * @param title
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            // Also the target of the document.title script run in onPageFinished.
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != progressListener)
                        progressListener.onTitleChanged(ProgressWebView.this, title);
                }
            });
        }

        /**
         * 返回
         */
        @JavascriptInterface
        public void getReturn() {
            // Closes the host activity directly from the bridge thread, without posting.
            if (null != activity)
                activity.finish();
        }

        @JavascriptInterface
        public void notifyAppUpdateHomeworkReport(final int[] ids) {
            // The class ids are posted as a ClassIdsEvent on the default EventBus from the UI
            // thread.
            post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ClassIdsEvent(ids));
                }
            });

        }

        /**
         * 刷新
         */
        @JavascriptInterface
        public void refresh() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Reloads the current page without another cookie sync or the Authorization
                    // header.
                    reload();
                }
            });
        }

        /**
         * 选择题目
         *
         * @param catalogId
         * @param itemTypeId
         * @param guides
         */
        @JavascriptInterface
        public void selectQuestionForCatalog(final int catalogId, final int itemTypeId, final String[] guides) {

            // Rewrites the cached selection for one catalog in an item type. For cached [A(3),
            // B(7)], the call (7, t, []) removes B, leaving [A]; the call (9, t, ["g1"]) fetches
            // catalog 9, sets sel_count 1 and guids ["g1"], and appends it. The cached item list
            // must exist, because it is iterated without a null check.
            post(new Runnable() {
                @Override
                public void run() {
                    boolean containsGuide = false;
                    List<CatalogLevelBaseEntity> items = (List<CatalogLevelBaseEntity>) HomeworkCache.getItemData(itemTypeId);
                    for (CatalogLevelBaseEntity item : items) {
                        if (item.catalog_id == catalogId) {
                            containsGuide = true;
                            if (guides.length > 0) {
                                item.select_question_guids = Arrays.asList(guides);
                            } else {
                                // Removing inside the for-each is only valid because the break
                                // right after stops the iteration before the next step would throw
                                // ConcurrentModificationException.
                                items.remove(item);
                            }
                            break;
                        }
                    }

                    // A catalog not yet cached is added even when guides is empty; it then carries
                    // an empty guid list with sel_count 1.
                    if (!containsGuide) {
                        CatalogLevelBaseEntity catalogItem = (CatalogLevelBaseEntity) HomeworkCache.getCatalogData(catalogId);
                        if (catalogItem != null) {
                            catalogItem.sel_count = 1;
                            catalogItem.select_question_guids = Arrays.asList(guides);
                            items.add(catalogItem);
                        }
                    }
                    // The updated list is stored under the item type object, with getItemTypeById
                    // as the fallback key, and both events let listeners refresh.
                    HashMap<Integer, Object> cacheMap = new HashMap<>();
                    cacheMap.put(itemTypeId, items);
                    HomeworkCache.putItemData(HomeworkCache.getItemType(itemTypeId) != null
                            ? HomeworkCache.getItemType(itemTypeId) : HomeworkCache.getItemTypeById(itemTypeId), cacheMap);
                    EventBus.getDefault().post(new ItemTypeEvent(itemTypeId));
                    EventBus.getDefault().post(new ItemRemovedEvent(itemTypeId));
                }
            });
        }

        /**
         * 设置右边文字
         *
         * @param rightTitle
         * @param url
         */
        @JavascriptInterface
        public void addRightTitle(final String rightTitle, final String url) {
            // Relayed to the listener with the text and the URL its tap should open.
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != progressListener)
                        progressListener.onRightTitleAdded(ProgressWebView.this, rightTitle, url);
                }
            });
        }


        /**
         * 打开QQ对话
         *
         * @param qqNumber
         */
        @JavascriptInterface
        public void openQQChart(final String qqNumber) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The number is concatenated unencoded into a chat deep link and launched with
                    // the view's context.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";//uin是发送过去的qq号码
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        }

        /**
         * 回退
         */
        @JavascriptInterface
        public void goBack() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Inside JsBridge an unqualified goBack() would call this bridge method again,
                    // so the WebView's own goBack is reached through ProgressWebView.this.
                    if (canGoBack())
                        ProgressWebView.this.goBack();
                }
            });
        }

        @JavascriptInterface
        public void upLoadAudio(String path, final String funcCallback) {
            // Request code 309 uploads the file at path. On success with an entity, the page's
            // callback receives a JSON string with audio_id and audio_url; when getR() is false,
            // only the progress dialog is hidden.
            activity.sendRequestWithProgress(RequestFactory.createRequest(309, path), new RequestCallback2() {
                @Override public void onFailure(Request2 request, String msg) {
                    activity.hideProgressDialog();
                    ToastUtils.showTextToast("提交失败，请稍后重试");
                }

                @Override public void onSuccess(Request2 request, AbsResult result) {
                    activity.hideProgressDialog();
                    if (result.getR()) {

                        UploadRespEntity response = (UploadRespEntity) result.getT();
                        if (response != null) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("audio_id", response.id);
                            data.put("audio_url", response.url);
                            String jsonStr = new Gson().toJson(data);
                            // As with the finish callback, funcCallback is inserted as raw script
                            // and invoked only if the page defines it as a function.
                            loadUrl("javascript:if(typeof(" +
                                    funcCallback + ")=='function'){" +
                                    funcCallback + "(" + "'" + jsonStr + "'" + ");}");
                        }

                    }
                }
            });
        }

        /**
         * 通知显示应用任务
         */
        @JavascriptInterface
        public void showAppTask() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Relayed to the listener, if one is set.
                    if (null != progressListener)
                        progressListener.onShowAppTask();
                }
            });
        }

        @JavascriptInterface
        public void setLightStatusBarColor(final boolean isLightStatusBar) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Relayed to the listener, which switches the status bar style.
                    if (null != progressListener)
                        progressListener.onLightStatusBarChanged(isLightStatusBar);
                }
            });
        }

        @JavascriptInterface
        public void toShareByType(int type) {
            if (activity != null) {
                // Request code 214 with the share type; this view itself is the callback, and the
                // share board is opened in onSuccess below.
                activity.sendRequestWithProgress(RequestFactory.createRequest(214, type), ProgressWebView.this);
            }
        }


        @JavascriptInterface
        public void onTouchEventToRecord(final int event, final boolean cancel) {
            // The first call builds the recorder and wires its listeners; after that, event 1
            // starts, 2 sets the cancel state to !cancel, 3 stops, and any other code does
            // nothing.
            post(new Runnable() {
                @Override
                public void run() {
                    if (recordButton == null) {
                        recordButton = new MediaRecorderButton(activity);
                        recordButton.setFinishListener(new MediaRecorderButton.FinishListener() {
                            @Override public void onFinish(int resultCode, String pathFile, float second) {
                                // Only RESULT_OK results go to the page, through the Handler
                                // tagged WHAT_RECORD in arg1.
                                if (resultCode == MediaRecorderButton.RESULT_OK) {
                                    Message message = handler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putFloat("seconds", second);
                                    bundle.putString("path", pathFile);
                                    message.setData(bundle);
                                    message.arg1 = AudioPlayerBridge.WHAT_RECORD;
                                    handler.sendMessage(message);
                                }
                            }
                        });
                        recordButton.setRecorderStatusListener(new MediaRecorderButton.RecorderStatusListener() {
                            @Override public void onStatusChanged(float second) {
                                // Tests the float's text form, so any value from 10.0 up to just
                                // under 10.1 matches. For example, 10.0 gives "10.0" and 10.05
                                // gives "10.05", both of which start with "10.0", while 10.1 does
                                // not.
                                if ((second + "").startsWith("10.0")) {
                                    progressListener.onLoadError();
                                }
                                // A non-positive time means the recording has ended, so the
                                // listener is told to stop.
                                if (second <= 0) {
                                    progressListener.onRecordStop();
                                }
                                // An exact float comparison, so the limit callback fires only when
                                // the reported value is exactly 270.
                                if (second == 270) {
                                    progressListener.onRecordLimitReached();
                                }
                            }

                            @Override public boolean hasPermission() {
                                // All three permissions must be held; if any is missing, the
                                // request flow starts and this attempt reports false.
                                boolean hasPermission = PermissionHelper.from(activity)
                                        .hasPermissions(permissions);
                                if (!hasPermission) {
                                    requestRecordPermissions();
                                }
                                return hasPermission;
                            }

                            @Override
                            public void onTimeChanged(float seconds) {

                            }

                            @Override public void onVolumeChanged(int volumeLevel) {
                                progressListener.onVolumeChanged(volumeLevel);
                            }
                        });
                    }

                    switch (event) {
                        case 1:
                            doStartRecord();
                            break;
                        case 2:
                            doPauseRecord(!cancel);
                            break;
                        case 3:
                            doStopRecord();
                            break;
                    }
                }
            });
        }

        /**
         * 打开应用商店
         */
        @JavascriptInterface
        public void openToAppStore() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != activity) {
                        try {
                            // A market: link to this package; when no app can handle it, the
                            // exception path shows a toast instead.
                            String str = "market://details?id=" + activity.getPackageName();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(str));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            activity.showToast("抱歉！您的手机暂不支持打开应用商店！");
                        }
                    }
                }
            });
        }

        /**
         * 跳转到修改密码页面
         */
        @JavascriptInterface
        public void updateTeacherSecret() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Opens the password change screen from the host activity.
                    if (null != activity)
                        ModifyPasswordActivity.start(activity);
                }
            });
        }

        /**
         * 跳转到修改手机号页面
         */
        @JavascriptInterface
        public void updateTeacherPhone() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Opens the phone change screen from the host activity.
                    if (null != activity)
                        ModifyPhoneActivity.start(activity);
                }
            });
        }

        /**
         * 更新用户信息
         */
        @JavascriptInterface
        public void updateUserInfo() {
            post(new Runnable() {
                @Override
                public void run() {
                    // A new presenter reloads the current user's info.
                    new UserInfoPresenter().loadUserInfo();
                }
            });
        }

        /**
         * 打开相册选择图片和视频
         */
        @JavascriptInterface
        public void openAlbumWithMaxNum(String args, String callbackFunction) {
            // Runs on the bridge thread without posting, so selectPicListener is called off the UI
            // thread.
            openAlbum(args, callbackFunction);
            Log.d("callbackFunction", callbackFunction);
        }

        /**
         * 解析相册参数并回调选择监听
         */
        private void openAlbum(String args, String callbackFunction) {
            try {
                // The keys maxNum, photoMaxNum, videoMaxNum, videoMaximumDuration and the four
                // booleans are required, and a missing or mistyped one throws JSONException, which
                // is logged, so the listener is never called. photoMaxSize is optional and
                // defaults to 0.
                JSONObject json = new JSONObject(args);

                int maxNum = json.getInt("maxNum");
                int photoMaxNum = json.getInt("photoMaxNum");
                int photoMaxSize = 0;
                if (json.has("photoMaxSize"))
                    photoMaxSize = json.getInt("photoMaxSize");
                int videoMaxNum = json.getInt("videoMaxNum");
                int videoMaximumDuration = json.getInt("videoMaximumDuration");
                boolean videoCanEdit = json.getBoolean("videoCanEdit");
                boolean photoCanEdit = json.getBoolean("photoCanEdit");
                boolean selectTogether = json.getBoolean("selectTogether");
                boolean openCamera = json.getBoolean("openCamera");

                if (selectPicListener != null) {
                    selectPicListener.onSelectPicAndVideo(maxNum, photoMaxNum, photoMaxSize, videoMaxNum, videoMaximumDuration, videoCanEdit, photoCanEdit, selectTogether, openCamera, callbackFunction);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 打开原生客服
         */
        @JavascriptInterface
        public void openNativeCustomerServices() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Opens the customer service screen with a consult source built for the host
                    // activity.
                    if (null != activity)
                        Unicorn.openServiceActivity(activity, CustomerServiceUtil.getServiceName(), CustomerServiceUtil.buildConsultSource(activity, 3));
                }
            });
        }

        /**
         * 打开新的WebView页面
         */
        @JavascriptInterface
        public void openNewWebView(final String url, final boolean flag) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Opens a new CommonWebViewActivity for the URL, passing the page's flag
                    // straight through.
                    CommonWebViewActivity.launch(activity, url, flag);
                }
            });
        }

        /**
         * 打开应用设置页面
         */
        @JavascriptInterface
        public void openPhoneSettingPageNotifyCationPage() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Opens this app's system details page, the same screen the permission
                    // settings dialog uses.
                    Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    getContext().startActivity(intent);
                }
            });
        }

        /**
         * 打开系统浏览器
         */
        @JavascriptInterface
        public void openSystemBrowser(final String url) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Any failure, such as a malformed URL or no app to handle it, is swallowed,
                    // so the page gets no feedback.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyFunc(String text) {
            // Copies on the bridge thread; only the toast is posted to the UI thread.
            ClipboardUtils.copyToClipboard("webview", text);
            post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showTextToast("复制成功");
                }
            });
        }

        @JavascriptInterface
        public void loginOut(String s) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Posts the event for the TOKEN_ABANDON code, and its EventBus subscribers
                    // carry out the sign-out.
                    EventBus.getDefault().post(OauthErrorEvent.findErrorEventByCode(OauthErrorEvent.TOKEN_ABANDON.getCode()));
                }
            });

        }

        @JavascriptInterface
        public void showCertificateInApp() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != progressListener) {
                        // Relayed to the listener, which shows the certificate.
                        progressListener.onShowCertificate();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openAnyActivity(final String[] activityName) {
            post(new Runnable() {
                @Override public void run() {
                    // The name array goes to ActivityOpener only when an activity is set and the
                    // array has at least one entry.
                    if (activity != null && activityName != null && activityName.length > 0) {
                        ActivityOpener.open(activityName, activity);
                    }
                }
            });
        }

        @JavascriptInterface
        public void playAudioForOnlineWithUrl(String audioUrl, String stopMethod, final String finishMethod) {
            // When playback completes, a WHAT_AUDIO_FINISHED message carrying finishMethod goes to
            // the Handler, which calls that page function on the UI thread.
            AudioPlayer.play(audioUrl,
                    new MediaPlayer.OnCompletionListener() {
                        @Override public void onCompletion(MediaPlayer mp) {
                            Message message = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("finishMethod", finishMethod);
                            message.setData(bundle);
                            message.arg1 = AudioPlayerBridge.WHAT_AUDIO_FINISHED;
                            handler.sendMessage(message);
                        }
                    }

            );
        }

        @JavascriptInterface
        public void stopAudioForOnline() {
            // Releases the AudioPlayer used by playAudioForOnlineWithUrl; the
            // MediaPlayerController used by the audio bridge is not affected.
            AudioPlayer.release();
        }

        @JavascriptInterface
        public int getStatusBarFrameCallbackFunction() {
            // The only bridge method that returns a value to the page directly: 8 dp converted to
            // pixels by DensityUtils.dip2px.
            return DensityUtils.dip2px(App.getAppContext(), 8);
        }


        @JavascriptInterface
        public void toShareImage(int type, final String imageByte) {
            // Type 6 saves the image to the gallery on a worker thread; every other type is shared
            // to the platform from ShareHelper.toShareMedia.
            if (type == 6) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A data URL such as "data:image/png;base64,AAAA" gives "AAAA" after the
                        // comma, while a string with no comma is used whole; a failed save shows
                        // no toast.
                        String[] split = imageByte.split(",");
                        String base64 = null;
                        if (split.length > 1) {
                            base64 = split[1];
                        } else if (split.length == 1) {
                            base64 = split[0];
                        }
                        final boolean saveSuccess = FileUtils2.saveBase64Image(base64, activity);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (saveSuccess)
                                    activity.showToast("图片已保存到相册");
                            }
                        });
                    }
                }).start();
            } else {
                SocializeShareEntity entity = new SocializeShareEntity();
                // On the share path the string is used as the entity's image_url as it stands.
                entity.image_url = imageByte;
                final SHARE_MEDIA media = ShareHelper.toShareMedia(type);
                post(new Runnable() {
                    @Override
                    public void run() {
                        ShareHelper.shareEntity(entity, media, activity, true, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // Success calls the page's shareSuccess() and toasts; errors are
                                // ignored, and a cancel only toasts.
                                loadUrl("javascript:shareSuccess()");
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showTextToast("分享成功");
                                    }
                                });

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showTextToast("分享取消");
                                    }
                                });
                            }
                        });
                    }
                });

            }

        }


        @JavascriptInterface
        public void toShare(final String shareUrl, String iconUrl, String title, String desc) {
            // Any empty field ends the call silently, with no callback to the page.
            if (DensityUtils.isEmpty(shareUrl) || DensityUtils.isEmpty(iconUrl) || DensityUtils.isEmpty(title) || DensityUtils.isEmpty(desc)) {
                return;
            }
            final SocializeShareEntity shareEntity = new SocializeShareEntity();
            // subject_id is joined with "&" when the URL already has a query and "?" otherwise, so
            // "p?x=1" becomes "p?x=1&subject_id=2" and "p" becomes "p?subject_id=2". A current
            // user must exist.
            if (shareUrl.contains("?")) {
                shareEntity.share_url = shareUrl + "&subject_id=" + App.getCurrentUser().subject_id;

            } else {
                shareEntity.share_url = shareUrl + "?subject_id=" + App.getCurrentUser().subject_id;
            }
            shareEntity.image_url = iconUrl;
            shareEntity.title = title;
            shareEntity.content = desc;
            //弹出分享
            post(new Runnable() {
                @Override
                public void run() {
                    // Opens the share service's board; only success and cancel are reported back,
                    // and success calls the page's shareSuccess().
                    ShareServiceImpl.INSTANCE.share(activity, shareEntity, new ShareListenerAdapter() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            loadUrl("javascript:shareSuccess()");
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showTextToast("分享成功");
                                }
                            });

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            super.onError(share_media, throwable);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            super.onCancel(share_media);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showTextToast("分享取消");
                                }
                            });
                        }
                    });
                }
            });


        }

        @JavascriptInterface
        public void toShareByPlatform(String shareUrl, String iconUrl, String title, String desc, final int[] types) {
            // Same checks as toShare, plus a null types array.
            if (DensityUtils.isEmpty(shareUrl) || DensityUtils.isEmpty(iconUrl) || DensityUtils.isEmpty(title) || DensityUtils.isEmpty(desc) || types == null) {
                return;
            }
            final SocializeShareEntity shareEntity = new SocializeShareEntity();
            if (shareUrl.contains("?")) {
                shareEntity.share_url = shareUrl + "&subject_id=" + App.getCurrentUser().subject_id;

            } else {
                shareEntity.share_url = shareUrl + "?subject_id=" + App.getCurrentUser().subject_id;
            }
            shareEntity.image_url = iconUrl;
            shareEntity.title = title;
            shareEntity.content = desc;
            // Unlike toShare, this path also runs appendShareParams on the entity before sharing.
            ShareUrlParamAppender.appendShareParams(shareEntity);
            //弹出分享
            post(new Runnable() {
                @Override
                public void run() {
                    // Shares only to the platforms given in types; success calls the page's
                    // shareSuccess() and toasts.
                    ShareServiceImpl.INSTANCE.shareToMedias(activity, shareEntity, types, new ShareListenerAdapter() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            loadUrl("javascript:shareSuccess()");
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showTextToast("分享成功");
                                }
                            });

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            super.onCancel(share_media);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showTextToast("分享取消");
                                }
                            });
                        }
                    });
                }
            });


        }

        /**
         * 调用系统分享功能，分享pdf文档
         *
         * @param onlineUrl
         * @param shareIconUrl
         * @param shareTitle
         * @param shareContent
         */
        @JavascriptInterface
        public void toSharePdf(final String onlineUrl, String shareIconUrl, final String shareTitle, String shareContent) {

            // Builds a single download entry (id 0, size 0, type 20) for DownloadEventHandler; the
            // download is started at the end by resumeDownload.
            ArrayList<ResourceFileEn> shareList = new ArrayList<>();

            ResourceFileEn resourceFileEn = new ResourceFileEn();
            resourceFileEn.id = 0;
            resourceFileEn.url = onlineUrl;
            resourceFileEn.size = 0;
            resourceFileEn.type = 20;

            shareList.add(resourceFileEn);
            DownloadEventHandler mDownloadEventHandler = new DownloadEventHandler(0, getContext(), shareList, new DownloadEventHandler.DownloadListener() {

                @Override
                public void onSuccess() {
                    String fileUrl = onlineUrl;
                    // Expects the download under ShareFile named after the URL's last path
                    // segment. For ".../docs/r123.pdf" with title "Week 1", ShareFile/r123.pdf is
                    // renamed to ShareFile/Week 1.pdf; if the rename fails, the original name is
                    // shared.
                    String path = DensityUtils.getSdCardPath() + "/zhlenteacher/file/ShareFile/" + fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                    File file = new File(path);

                    //更改文件名称
                    String renamedPath = DensityUtils.getSdCardPath() + "/zhlenteacher/file/ShareFile/" + shareTitle + ".pdf";
                    File renamedFile = new File(renamedPath);
                    if (file.renameTo(renamedFile)) {
                        file = renamedFile;
                    }

                    if (file.exists()) {
                        Intent intent = new Intent(Intent.ACTION_SEND);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            // From API 24 the file goes out as a content URI; the authority string
                            // must match the FileProvider declared for the app.
                            Uri contentUri = FileProvider.getUriForFile(getContext(),
                                    "com.pelbelor.enteacher.aphone.fileprovider", file);
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        } else {

                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                        }

                        intent.setType("application/*");
                        // setFlags replaces every flag set so far, including the read grant added
                        // above, which is why the grant is added again on the next line.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        getContext().startActivity(Intent.createChooser(intent, "分享文件"));
                    } else {
                        Toast.makeText(getContext(), "分享文件不存在", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onStart() {

                }

            });

            // 开始下载
            mDownloadEventHandler.resumeDownload();

        }

    }


    /**
     * Exposed to pages as zhlWebViewAudioPlayer; its two constants also tag the Handler messages
     * through arg1.
     */
    class AudioPlayerBridge {
        public static final int WHAT_RECORD = 100001;
        public static final int WHAT_AUDIO_FINISHED = 100002;

        /**
         * The URL last started by play; an empty value means nothing is active or the last one
         * ended.
         */
        private String currentAudioPath = "";

        final ProgressWebView getWebView() {
            return ProgressWebView.this;
        }

        @JavascriptInterface
        public void play(final String audio) {
            // Empty input is ignored before anything is posted, so the current playback continues.
            if (DensityUtils.isEmpty(audio)) return;

            post(new Runnable() {
                @Override
                public void run() {
                    boolean sameAudio = audio.equals(currentAudioPath);
                    boolean isPaused = MediaPlayerController.getInstance().getState() == ZHLMediaPlayer.MediaState.MEDIA_PAUSED;
                    // Only the same URL while paused resumes. For example, play(A), pause(),
                    // play(A) resumes A, while play(B) stops A and starts B.
                    if (sameAudio && isPaused) {
                        MediaPlayerController.getInstance().resume();
                    } else {
                        currentAudioPath = audio;
                        MediaPlayerController.getInstance().stop();
                        MediaPlayerController.getInstance().playUrl(audio, playerListener, 0);
                    }
                }
            });
        }

        @JavascriptInterface
        public void pause() {
            post(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerController.getInstance().pause();
                }
            });
        }

        @JavascriptInterface
        public void stop() {
            post(new Runnable() {
                @Override
                public void run() {
                    MediaPlayerController.getInstance().stop();
                }
            });
        }

        private ZHLMediaPlayer.CompletionListener playerListener = new ZHLMediaPlayer.CompletionListener() {

            @Override
            public void onCompletion() {
                final ProgressWebView webView = getWebView();
                if (webView != null) {
                    // Clearing the path makes the next play of the same URL start over instead of
                    // resuming, and the page is told through audioPlay.ended().
                    currentAudioPath = "";
                    loadUrl("javascript:audioPlay.ended()");
                }
            }
        };
    }

    /**
     * 停止播放音频
     */
    public void stopAudio() {
        // Lets the host stop playback started through the audio bridge.
        MediaPlayerController.getInstance().stop();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onFailure(Request2 request2, String errorDesc) {
        // Callback for requests sent with this view as the listener, such as toShareByType: it
        // hides the dialog and shows the error text.
        activity.hideProgressDialog();
        activity.showToast(errorDesc);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public ProgressBar getProgressbar() {
        return progressBar;
    }

    @Override
    public void onSuccess(Request2 request2, AbsResult result) {
        // Only request code 214 is handled. One entity opens that entity's board, several open a
        // combined board, and an empty or null list gets a toast; when getR() is false, the server
        // message is shown. The dialog is hidden in all cases.
        if (result.getR()) {
            if (request2.getRequestCode() == 214) {
                List<SocializeShareEntity> shareEntities = (List<SocializeShareEntity>) result.getT();
                if (shareEntities != null && shareEntities.size() > 0) {
                    ShareUrlParamAppender.appendShareParamsToList(shareEntities);
                    if (shareEntities.size() == 1) {
                        ShareHelper.openEntityBoardWithListener(shareEntities.get(0), activity, new ShareListenerAdapter() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                loadUrl("javascript:shareSuccess()");
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showTextToast("分享成功");
                                    }
                                });
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                super.onCancel(share_media);
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showTextToast("分享取消");
                                    }
                                });
                            }

                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }
                        });
                    } else {
                        ShareHelper.openBoardWithListener(shareEntities, activity, new ShareListenerAdapter() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                loadUrl("javascript:shareSuccess()");
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showTextToast("分享成功");
                                    }
                                });
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                super.onCancel(share_media);
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showTextToast("分享取消");
                                    }
                                });
                            }

                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }
                        });
                    }
                } else {
                    activity.showToast("分享内容获取失败，请重试！");
                }

            }
        } else {
            activity.showToast(result.getMsg());
        }
        activity.hideProgressDialog();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        // Both lifecycle calls go to the WebView only above API 11.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            super.onPause();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            super.onResume();
        }
        // Tells the page the view resumed by calling its onWebViewResume.
        loadUrl("javascript:onWebViewResume()");
    }

    /**
     * 根据加载进度更新进度条
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again and moves it. For example,
            // 35 shows the bar at 35, and the next page's first report brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    /**-------------------------------------- 供调用方使用 --------------------------------------**/
    /**
     * 设置是否在失败时退出webView跳转到的activity
     * 页面没有覆盖掉activity返回按钮时调用
     *
     * @param needOnErrorExit
     */
    public void setNeedOnErrorExit(boolean needOnErrorExit) {
        this.needOnErrorExit = needOnErrorExit;
    }


    /**
     * 设置失败时需要退出webView跳转到的Activity
     *
     * @param activity
     */
    public void setOnErrorExitActivity(BaseActivity activity) {
        // Besides the error back button, this activity is what loadPage requires and what most
        // bridge calls use.
        this.activity = activity;
    }

    /**
     * 设置ProgressWebView的监听
     *
     * @param progressListener
     */
    public void setProgressWebViewListener(ProgressWebViewListener progressListener) {
        // Several recording paths call this listener without a null check, so it should be set
        // before pages send record events.
        this.progressListener = progressListener;
    }

    public interface ProgressWebViewListener {
        /**
         * 当标题发生改变是回调
         *
         * @param webView
         * @param title
         */
        void onTitleChanged(WebView webView, String title);

        /**
         * 当设置右标题时回调
         *
         * @param webView
         * @param rightTitle
         * @param url
         */
        void onRightTitleAdded(WebView webView, String rightTitle, String url);

        /**
         * 当标题栏发生改变时回调
         *
         * @param webView
         * @param isShow  是否显示
         */
        void onTitleBarStatusChanged(WebView webView, boolean isShow);

        /**
         * Called from onPageFinished before the title script runs.
         */
        void onPageFinished2(WebView view, String url);

        /**
         * 收到webview执行提示
         */
        void onShowAppTask();

        /**
         * 录音状态值为10.0时回调
         */
        void onLoadError();


        void onExtraEvent();

        void onLightStatusBarChanged(boolean isLight);

        /**
         * 自定义显示证书效果
         */
        void onShowCertificate();

        /**
         * 录音事件
         */
        void onRecordStart();

        void onVolumeChanged(int level);

        /**
         * Receives the cancelState passed to doPauseRecord, which is !cancel from the page.
         */
        void onRecordStateChanged(boolean recording);

        void onRecordStop();

        /**
         * Fired when the recorder reports exactly 270.
         */
        void onRecordLimitReached();
    }

    /**
     * Album requests from pages arrive here after openAlbum has parsed them.
     */
    public void setOnWebSelectPicAndVideoListener(SelectPicAndVideoListener listener) {
        this.selectPicListener = listener;
    }

    public interface SelectPicAndVideoListener {
        void onSelectPicAndVideo(int maxNum, int photoMaxNum, int photoMaxSize, int videoMaxNum, int videoMaximumDuration, boolean videoCanEdit, boolean photoCanEdit, boolean selectTogether, boolean openCamera, String callbackFunction);
    }

    /**
     * Passed straight to loadUrl, so the caller must include the "javascript:" prefix.
     */
    public void executeJavascript(String jsCode) {
        loadUrl(jsCode);
    }

    public boolean isSubmitSuccessPage() {
        // Reflects the URL rule applied on the last history update.
        return submitSuccess;
    }

    public interface LandScapeListener {
        void onLandScapeChanged(boolean isLandScape);
    }
}
