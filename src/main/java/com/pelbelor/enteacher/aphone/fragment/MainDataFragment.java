/*
 * Shows a single ProgressWebView that loads the page at AppConfig.mallIndexUrl and ties the web
 * view to the fragment's lifecycle. onCreateView inflates the layout, binds the views with
 * ButterKnife, registers the fragment as the web view's listener and then starts the load. Pause
 * and resume are forwarded to the web view, audio is stopped on stop, and the web view is
 * destroyed when the view goes away. Every listener callback has an empty body, so page events do
 * not change the fragment's state.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.config.AppConfig;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;

public class MainDataFragment extends BaseFragment implements ProgressWebView.ProgressWebViewListener {
    /**
     * Bundle key under which newInstance stores the string that onCreate reads back into key.
     */
    private static final String ARG_KEY = "arg_key";
    Unbinder unbinder;
    private String key;
    @BindView(R.id.video_fullView)
    FrameLayout mVideoFullView;
    @BindView(R.id.web_view)
    ProgressWebView mWebView;

    private void initWebView() {
        this.mWebView.setNeedOnErrorExit(false);
        // The cast needs the hosting activity to be a BaseActivity; under any other activity it
        // throws ClassCastException while the view is being created.
        this.mWebView.setOnErrorExitActivity((BaseActivity) getActivity());
        this.mWebView.loadPage(AppConfig.mallIndexUrl);
    }

    private void initListener() {
        this.mWebView.setProgressWebViewListener(this);
    }

    /**
     * Passing the key through the arguments Bundle, not a field, lets it survive when the
     * framework recreates the fragment with its saved arguments.
     */
    public static MainDataFragment newInstance(String key) {
        MainDataFragment fragment = new MainDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; key then stays
        // null.
        if (getArguments() != null) {
            this.key = getArguments().getString(ARG_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_data, container, false);
        // The bind has to come before initListener and initWebView because mWebView is null until
        // ButterKnife fills it. The listener is registered before loadPage so callbacks from the
        // first load already reach this fragment.
        this.unbinder = ButterKnife.bind(this, view);
        initListener();
        initWebView();
        return view;
    }

    /**
     * By this point onDestroyView has normally run unbind, which sets mWebView to null, so this
     * check usually skips destroy; it only calls it when the view was never unbound.
     */
    @Override
    public void onDestroy() {
        if (this.mWebView != null) {
            this.mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before unbind because unbind nulls mWebView; if the order were
        // reversed, the null check would skip destroy and the web view would never be released.
        if (this.mWebView != null) {
            this.mWebView.destroy();
        }
        super.onDestroyView();
        this.unbinder.unbind();
    }

    /**
     * The recording and volume callbacks are required by ProgressWebViewListener and are left
     * empty here.
     */
    @Override
    public void onVolumeChanged(int value) {
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onRecordStateChanged(boolean isCancle) {
    }

    @Override
    public void onRecordLimitReached() {
    }

    @Override
    public void onPause() {
        // The version check passes on API 12 and above; the null check covers a pause after unbind
        // has cleared the field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && this.mWebView != null) {
            this.mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && this.mWebView != null) {
            this.mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Stops any audio the page is playing once the fragment is no longer visible, before the
        // superclass handles the stop.
        if (this.mWebView != null) {
            this.mWebView.stopAudio();
        }
        super.onStop();
    }

    /**
     * The page callbacks (load error, title, page finish, title bar, extra events, status bar)
     * have empty bodies.
     */
    @Override
    public void onLoadError() {
    }

    @Override
    public void onTitleChanged(WebView view, String title) {
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
    }

    @Override
    public void onTitleBarStatusChanged(WebView view, boolean needNavigation) {
    }

    @Override
    public void onRightTitleAdded(WebView view, String title, String loadUrl) {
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

    @Override
    public void onLightStatusBarChanged(boolean useLightStatusBarColor) {
    }
}
