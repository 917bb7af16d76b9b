/*
 * Shows an AI-analysis web page in a full-screen-flagged dialog anchored to the bottom of the
 * screen. newInstance stores the URL in the arguments and onCreate reads it back. onCreateDialog
 * builds the dialog once, injects the annotated views from its window, and then runs initViews and
 * initData. This means the URL has to be read before the dialog is first created. Tapping the
 * close icon or the root layout dismisses the dialog, and the web view's listener has empty
 * handlers for every event.
 */
package com.pelbelor.enteacher.aphone.activity.courseware;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;

import androidx.fragment.app.FragmentActivity;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseDialogFragment;

public class PPTAIAnalysisDialog extends BaseDialogFragment
{
    public static final int MODE_HIDDEN = 0;
    public static final int MODE_SHOWN = 1;
    private AnalysisListener listener;

    @ViewInject(R.id.iv_close)
    ImageView closeIcon;

    @ViewInject(R.id.web_view)
    ProgressWebView webView;

    @ViewInject(R.id.rl_root)
    RelativeLayout rootLayout;

    private String webUrl = "";
    private Dialog analysisDialog;
    private View contentView;

    /**
     * The URL travels in the arguments bundle under "weburl", while the listener is set directly
     * on the instance.
     */
    public static PPTAIAnalysisDialog newInstance(String url, AnalysisListener listener)
    {
        Bundle bundle = new Bundle();
        bundle.putString("weburl", url);
        PPTAIAnalysisDialog dialog = new PPTAIAnalysisDialog();
        dialog.listener = listener;
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initViews()
    {
        // Both click targets are routed to onClick. With an empty URL, setup stops here and no
        // page is loaded.
        super.initViews();
        closeIcon.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        if (TextUtils.isEmpty(webUrl))
        {
            return;
        }
        webView.setProgressWebViewListener(new ProgressWebView.ProgressWebViewListener() {
            @Override
            public void onTitleBarStatusChanged(WebView view, boolean needNavigation) {

            }

            @Override
            public void onLoadError() {

            }

            @Override
            public void onLightStatusBarChanged(boolean useLightStatusBarColor) {

            }

            @Override
            public void onPageFinished2(WebView view, String url) {

            }

            @Override
            public void onTitleChanged(WebView view, String title) {

            }

            @Override
            public void onRightTitleAdded(WebView view, String title, String loadUrl) {

            }

            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordStop() {

            }

            @Override
            public void onRecordLimitReached() {

            }

            @Override
            public void onRecordStateChanged(boolean isCancel) {

            }

            @Override
            public void onVolumeChanged(int volume) {

            }

            @Override
            public void onShowCertificate() {

            }

            @Override
            public void onShowAppTask() {

            }

            @Override
            public void onExtraEvent() {

            }
        });
        // The host is cast to BaseActivity, so the dialog must be shown from a BaseActivity or
        // this cast throws.
        webView.setOnErrorExitActivity((BaseActivity) getActivity());
        webView.loadPage(webUrl);
    }

    @Override
    public void initData()
    {
        super.initData();
    }

    @Override
    public void onClick(View view)
    {
        // A click on either registered view, including the root layout around the content,
        // dismisses the dialog. The state-loss-allowing variant avoids an exception if the
        // activity state has already been saved.
        super.onClick(view);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateDialog, so webUrl is set by the time initViews checks it.
        // Instances built through newInstance always have arguments.
        webUrl = getArguments().getString("weburl");

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The dialog, its content view and the view injection are built once per fragment
        // instance. Later calls reuse the dialog, so initViews and initData also run only once.
        if(analysisDialog == null)
        {
            analysisDialog = new Dialog(getActivity(), R.style.dim_dialog);
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ppt_ai_analysis, null);
            analysisDialog.setContentView(contentView);
            Window window = analysisDialog.getWindow();
            // The full-screen flag, bottom gravity, full width and content height together lay the
            // dialog out as a full-width panel at the bottom.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.inject(this, window.getDecorView());

            initViews();
            initData();
        }
        return analysisDialog;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        // The web view is resumed only on API levels above Honeycomb, and only once onCreateDialog
        // has injected it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
        {
            if(webView != null)
            {
                webView.onResume();
            }
        }
        super.onResume();
    }

    public interface AnalysisListener {
        void onAnalysisRequested();
    }

    /**
     * Shows the dialog under a fixed tag in the activity's support fragment manager.
     */
    public void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "PPTAIAnalysisDialog");
    }
}
