/*
 * Binds MainDataFragment's full-screen video container and progress web view from the inflated
 * layout, and clears both fields again on unbind.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;

public class MainDataFragment_ViewBinding implements Unbinder {
    private MainDataFragment target;

    @UiThread
    public MainDataFragment_ViewBinding(MainDataFragment target, View source) {
        this.target = target;
        target.mVideoFullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'mVideoFullView'", FrameLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainDataFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mVideoFullView = null;
        target.mWebView = null;
    }
}
