/*
 * Keeps the WebView on its loaded page and, after each load, asks the page to report its title.
 */
package com.pelbelor.enteacher.aphone.activity

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class PolicyWebViewClient : WebViewClient() {
    /**
     * Returning true stops the WebView from following any link.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = true

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.loadUrl("javascript:zhlWebView.setTitle(document.title)")
    }
}
