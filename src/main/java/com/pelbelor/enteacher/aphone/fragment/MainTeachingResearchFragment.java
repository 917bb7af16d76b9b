/*
 * Shows the teaching research home page in a ProgressWebView and ties the web view to the
 * fragment's lifecycle. onCreateView inflates the layout, binds the views through ButterKnife, and
 * registers the fragment as the web view's listener. It then loads a URL built from a configured
 * base, the user's phone, the app version name and the current user's type. Pause, resume, stop
 * and destroy are passed on to the web view when it is non-null, and every web view callback has
 * an empty body.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.UrlConfig;

public class MainTeachingResearchFragment extends BaseFragment implements ProgressWebView.ProgressWebViewListener{



    private static final String ARG_KEY = "arg_key";

    private String key;
    @BindView(R.id.video_fullView)
    FrameLayout mVideoFullView;
    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    /**
     * Set in onCreateView and used at the end of onDestroyView, where unbind nulls mVideoFullView
     * and mWebView.
     */
    Unbinder unbinder;



    /**
     * 加载教研中心页面
     */
    private void loadTeachingUrl() {
        mWebView.setNeedOnErrorExit(false);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mWebView.setOnErrorExitActivity((BaseActivity) getActivity());
        // The base comes from UrlConfig rather than a fixed host. App.getCurrentUser must return a
        // user here, or reading type throws NullPointerException.
        String url = UrlConfig.getTeacherTeachingUrl() + "/views/teaching-home/teachingHome.html?phone="
                + UserInfoPresenter.newInstance().getPhone(getActivity()) + "&version=" + DensityUtils.getVersionName(getActivity())+"&type="+ App.getCurrentUser().type;
        mWebView.loadPage(url);
    }

    private void setupWebListener() {
        mWebView.setProgressWebViewListener(this);
    }


    public static MainTeachingResearchFragment newInstance(String param1) {
        MainTeachingResearchFragment fragment = new MainTeachingResearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            key = getArguments().getString(ARG_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_teach, container, false);
        // Binding must precede the listener and load calls, which both use mWebView, and the
        // listener is set before loading so the first page's callbacks arrive.
        unbinder = ButterKnife.bind(this,view);

        setupWebListener();
        loadTeachingUrl();
        return view;
    }

    @Override
    public void onDestroy() {
        // onDestroyView normally runs first and unbind leaves mWebView null, so this branch is
        // usually skipped.
        if(mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unlike MainPGYFragment, destroy runs before super.onDestroyView, and unbind follows
        // both.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        // WebView onPause and onResume are called only on versions above Honeycomb, where they are
        // public API.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
            if (mWebView != null)
                mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
            if (mWebView != null)
                mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Page audio is stopped when the fragment stops, before the superclass handles onStop.
        if(mWebView != null){
            mWebView.stopAudio();
        }
        super.onStop();
    }


   /*------------------- 以下是webview相关回调 -----------------*/

    @Override
    public void onRightTitleAdded(WebView webView, final String type, final String url) {

    }

    /**
     * This callback and every listener callback after it has an empty body, so title, status bar,
     * recording, load error and page finished events are received and ignored.
     */
    @Override
    public void onLightStatusBarChanged(boolean isDarkIcon) {

    }

    @Override
    public void onVolumeChanged(int percent) {

    }

    @Override // 头部状态变化
    public void onTitleBarStatusChanged(WebView webView, final boolean isGone) {
    }

    @Override
    public void onRecordStateChanged(boolean on) {

    }

    @Override
    public void onPageFinished2(WebView webView, String url) {

    }

    @Override
    public void onShowAppTask() {

    }

    @Override
    public void onExtraEvent() {
    }

    @Override // 显示结业证
    public void onShowCertificate() {

    }


    @Override
    public void onLoadError() {
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordStop() {
    }

    @Override // 录音达到最大时长
    public void onRecordLimitReached() {

    }


    @Override // webview title 变化时
    public void onTitleChanged(WebView webView, final String title) {

    }


}
