/*
 * Binds FeedBackActivity's views and its feedback_content string into the activity's fields, and
 * routes clicks on the call view to the activity's call method. unbind nulls the view fields and
 * detaches that click listener; it leaves the string field as it is.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to the activity.
   */
  private View callView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SimpleDraweeView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
    // Found once as a plain View, then cast to TextView for the field and reused as the click
    // source.
    View view = Utils.findRequiredView(source, R.id.text_call, "field 'textCall' and method 'call'");
    target.textCall = Utils.castView(view, R.id.text_call, "field 'textCall'", TextView.class);
    callView = view;
    // The debouncing listener drops extra clicks that arrive before it re-enables itself after a
    // handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call(p0);
      }
    });
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved through the root view's context, so the string follows that context's
    // configuration.
    target.content = res.getString(R.string.feedback_content);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.ivHead = null;
    target.textName = null;
    target.textPhone = null;
    target.textCall = null;
    target.rlLoadingView = null;

    // Detaching the listener stops a later click from calling into the unbound activity.
    callView.setOnClickListener(null);
    callView = null;
  }
}
