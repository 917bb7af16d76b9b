/*
 * Fills MainTeachingResearchFragment's two view fields from the given root view and clears them on
 * unbind. Each lookup throws if its id is missing or has the wrong type. unbind nulls the fragment
 * reference before the fields, so calling it twice throws IllegalStateException.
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

public class MainTeachingResearchFragment_ViewBinding implements Unbinder {
  private MainTeachingResearchFragment target;

  @UiThread
  public MainTeachingResearchFragment_ViewBinding(MainTeachingResearchFragment target,
      View source) {
    this.target = target;

    target.mVideoFullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'mVideoFullView'", FrameLayout.class);
    // The cast target is ProgressWebView because the fragment calls loadPage and the listener
    // setter on this field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTeachingResearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoFullView = null;
    target.mWebView = null;
  }
}
