/*
 * Wraps another WebViewClient so that a monitoring script is added to each page when it finishes
 * loading. Each callback this class overrides is handed to the wrapped client, or to the platform
 * default when there is none. onPageStarted clears the per-page state. onPageFinished injects the
 * script through javascript: URLs, replaces the static page session id, and only then forwards the
 * event. The class keeps no reference to a WebView, so it acts only after being installed with
 * setWebViewClient.
 */
package com.baidu.xray.agent.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.xray.agent.logging.AgentLog;

import java.util.UUID;

public class ProbeWebViewClient extends WebViewClient {

    /**
     * Receives each callback after this class's own work. It may be null, in which case each
     * override falls back to the WebViewClient base behaviour.
     */
    private final WebViewClient delegate;
    private int errorCode = 0;
    private long loadStartTime = 0l;
    /**
     * Chooses in onPageFinished between injecting the whole script (false) and only calling its
     * start function again (true). It is reset to false at every page start and after each finish.
     */
    private boolean resourceMode = false;
    private String probeScriptUrl;
    /**
     * Inline script text, used by onPageFinished only when probeScriptUrl is null.
     */
    private String probeScript;

    /**
     * Identifier of the most recent fully injected page. Being static, it is shared by every
     * instance and is overwritten by whichever client finishes a page last.
     */
    public static String pageSessionId = "";

    public ProbeWebViewClient(final WebViewClient delegate) {
        this.delegate = delegate;
        // The address has no scheme, so it resolves against the page's own scheme: an https page
        // fetches the script over https.
        probeScriptUrl = "//qapm.baidu.com/jsprobe/apm.app.min1509951300372.js";
        probeScript = "";
    }

    /**
     * The return value decides whether the WebView skips loading url. It comes from the delegate
     * when one is present.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return (delegate != null) ? delegate.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
        if (delegate != null) {
            this.delegate.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        return (delegate != null) ? delegate.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        // With a delegate on API levels below 21, the call goes to super instead, because the
        // WebResourceRequest overload does not exist there.
        return (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? delegate.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // A new load clears the recorded error and the script mode, so values from the previous
        // page do not carry into this one.
        errorCode = 0;
        resourceMode = false;
        if (delegate != null) {
            this.delegate.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        // In full mode the script is added to the page. Otherwise only the start function of an
        // already loaded script is called.
        if (!resourceMode) {
            AgentLog.debug("QAPM--------------Linked js");
            // The millisecond time is concatenated with a random UUID. For example, 1500 and
            // "ab12-..." give "1500ab12-...", so two pages finishing in the same millisecond still
            // get different ids.
            pageSessionId = System.currentTimeMillis() + UUID.randomUUID().toString();
            if (probeScriptUrl != null) {
// Load js from a URL
                String jsUrl = probeScriptUrl + "?t=" + System.currentTimeMillis();
                // The timestamp query makes each injection's URL distinct, for example
                // "...?t=1500", so a cached copy keyed by the old URL is not reused. The start
                // function is called from onload because it exists only once the fetched script
                // has run.
                view.loadUrl("javascript:" +
                        "(function() { " +
                        "var script=document.createElement('script'); " +
                        " script.setAttribute('type','text/javascript'); " +
                        " script.setAttribute('src', '" + jsUrl + "');" +
                        " document.head.appendChild(script); " +
                        " script.onload=function(){qapmStartPageMonitor();};" +
                        " })();");
            } else if (probeScript != null) {
// Inject js from the buffer
                view.loadUrl("javascript:" + (new String(probeScript.getBytes())));
                // Runs as a second javascript: load after the buffered script, which must define
                // the start function first.
                view.loadUrl("javascript:qapmStartPageMonitor();");
            }
        } else {
			// qapmStartPageMonitor()
            AgentLog.debug("-----------------Resource js");
            // Relies on the script having been injected on an earlier finish, and only calls its
            // start function again.
            view.loadUrl("javascript:qapmStartPageMonitor();");
        }
        AgentLog.debug("JS was injected...");
        // Cleared after each finish so that the next page defaults to full injection.
        resourceMode = false;
        // The delegate sees onPageFinished only after the injection loads have been issued on the
        // view.
        if (delegate != null) {
            this.delegate.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // Records the code of the last load error. onPageStarted resets it to 0.
        this.errorCode = errorCode;
        if (delegate != null) {
            this.delegate.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        if (delegate != null) {
            // The delegate receives the certificate request only on API 21 or later, where
            // ClientCertRequest exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                delegate.onReceivedClientCertRequest(view, request);
            }
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        if (delegate != null) {
            this.delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        if (delegate != null) {
            this.delegate.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
        return (delegate != null) ? delegate.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
        if (delegate != null) {
            this.delegate.onUnhandledKeyEvent(view, event);
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        if (delegate != null) {
            this.delegate.onScaleChanged(view, oldScale, newScale);
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args) {
        if (delegate != null) {
            this.delegate.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
        if (delegate != null) {
            this.delegate.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
        if (delegate != null) {
            this.delegate.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onTooManyRedirects(final WebView view, final Message cancelMsg, final Message continueMsg) {
        if (delegate != null) {
            this.delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

}
