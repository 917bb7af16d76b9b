/*
 * Opens the URL passed as "key_url" in a WebView with JavaScript on and no caching, and sets the
 * toolbar title to the page's document title. A thin progress bar sits over the top of the WebView
 * while pages load. Once a page finishes loading, PolicyWebViewClient asks it for its title
 * through the TitleBridge object registered as "zhlWebView".
 */
package com.pelbelor.enteacher.aphone.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

import com.pelbelor.enteacher.aphone.R

import zhl.common.base.BaseToolBarActivity
import zhl.common.utils.DensityUtils

class PolicyWebActivity : BaseToolBarActivity() {

    lateinit var webView: WebView
    lateinit var progressbar: ProgressBar
    val titleBridge = TitleBridge()

    override fun onCreate(savedInstanceState: Bundle?) {
        darkIconsEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android requires this call before any WebView is created, so it comes before
            // setContentView inflates web_view; the API exists only from Lollipop on.
            WebView.enableSlowWholeDocumentDraw()
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.policy_web_activity)
        webView = findViewById(R.id.web_view)

        progressbar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        // WebView is an AbsoluteLayout, so these params pin the 2dp-high bar at x 0, y 0 over the
        // page.
        var params = AbsoluteLayout.LayoutParams(
            AbsoluteLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(this, 2f), 0, 0
        )
        progressbar.layoutParams = params
        progressbar.progressDrawable = resources.getDrawable(R.drawable.webview_progress)
        webView.addView(progressbar)

        val webSettings = webView.settings
        //设置缓存模式
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 开启 JavaScript 支持
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // At 100 the bar hides; any lower value shows it again, so a new page load brings
                // it back.
                if (newProgress == 100) {
                    progressbar.visibility = View.GONE
                } else {
                    if (progressbar.visibility == View.GONE) {
                        progressbar.visibility = View.VISIBLE
                    }
                    progressbar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        // This name must match the one PolicyWebViewClient calls in its javascript: URL.
        webView.addJavascriptInterface(titleBridge, "zhlWebView")
        webView.webViewClient = PolicyWebViewClient()
        // The activity must be launched with "key_url", as start does; without it this line
        // throws.
        val url = intent.getStringExtra("key_url")!!
        webView.loadUrl(url)
    }

    inner class TitleBridge {
        @JavascriptInterface
        fun setTitle(title:String){
            // JavaScript interface methods are called off the UI thread, so the title change is
            // posted back to it.
            webView.post {
                setTitleText(title)
            }
        }
    }

    override fun initView() {
    }

    override fun initData() {
    }

    companion object {
        fun start(context: Context, url: String) {
            val intent = Intent(context, PolicyWebActivity::class.java)
            intent.putExtra("key_url", url)
            context.startActivity(intent)
        }
    }
}
