/*
 * Subclasses WebView so that every constructor passes its context through wrapContext before
 * reaching the superclass.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(wrapContext(context));
    }

    // On Android 5.x, hand the WebView a context with a fresh configuration
    public static Context wrapContext(Context context) {
        // The range covers API 21 and 22 only; the new Configuration() is applied as an override
        // configuration, and every other version gets the context back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        else {
            return context;
        }
    }

    public LollipopFixedWebView(Context context, AttributeSet attributeSet) {
        super(wrapContext(context), attributeSet);
    }

    public LollipopFixedWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(wrapContext(context), attributeSet, defStyleAttr);
    }

    /**
     * The four-argument superclass constructor with a style resource exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(wrapContext(context), attributeSet, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(wrapContext(context), attributeSet, defStyleAttr, privateBrowsing);
    }
}
