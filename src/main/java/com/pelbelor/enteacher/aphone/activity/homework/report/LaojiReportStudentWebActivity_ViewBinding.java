/*
 * Connects LaojiReportStudentWebActivity to its layout by finding the richtext_webview view, typed
 * as a ProgressWebView, and storing it in mWebView. unbind later clears that field.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;

public class LaojiReportStudentWebActivity_ViewBinding implements Unbinder {
  private LaojiReportStudentWebActivity target;

  @UiThread
  public LaojiReportStudentWebActivity_ViewBinding(LaojiReportStudentWebActivity target) {
    // With no view given, the activity's decor view is used as the root searched for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaojiReportStudentWebActivity_ViewBinding(LaojiReportStudentWebActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a ProgressWebView; the
    // quoted field name appears in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.richtext_webview, "field 'mWebView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaojiReportStudentWebActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
