/*
 * Shows either a remote page or an inline HTML string in a ProgressWebView, under a title passed
 * by the caller. All three values come from the bundle that start builds.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;

import zhl.common.base.BaseToolBarActivity;

public class RichtextLookActivity extends BaseToolBarActivity {

    public static final String RICH_TEXT_KEY = "RICH_TEXT";
    public static final String TITLE_KEY = "TITLE";
    public static final String URL_KEY = "URL";

    /**
     * Any of the three strings may be null. onCreate decides what to load from which of them is
     * non-empty.
     */
    public static void start(Context context, String richText,String title,String url) {
        Intent intent = new Intent(context, RichtextLookActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(RICH_TEXT_KEY, richText);
        bundle.putString(TITLE_KEY, title);
        bundle.putString(URL_KEY, url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Left empty; all setup for this screen happens in onCreate.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_richtext_layout);
        ProgressWebView webView = (ProgressWebView) findViewById(R.id.richtext_webview);
        webView.setOnErrorExitActivity(RichtextLookActivity.this);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and zoom, with on-screen zoom controls, are enabled for both the URL and the
        // HTML case.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        // Reads the bundle written by start, so the activity is expected to be launched with
        // extras present.
        String richText = getIntent().getExtras().getString(RICH_TEXT_KEY);
        String url = getIntent().getExtras().getString(URL_KEY);
        setTitleText(getIntent().getExtras().getString(TITLE_KEY));

        // The URL wins when both values are set. When both are empty, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadPage(url);
        } else  if (!TextUtils.isEmpty(richText)) {
            // Loads the string as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, richText, "text/html", "utf-8", null);
        }
    }
}
