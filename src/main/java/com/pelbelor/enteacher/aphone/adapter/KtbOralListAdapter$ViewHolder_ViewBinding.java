/*
 * Binds the three views of an oral-list row holder from its inflated layout and clears them again
 * on unbind. The constructor looks up each view by id and casts it to the field's type; a missing
 * view makes ButterKnife throw, so the layout has to contain all three ids.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class KtbOralListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KtbOralListAdapter.ViewHolder target;

  @UiThread
  public KtbOralListAdapter$ViewHolder_ViewBinding(KtbOralListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvShensuo = Utils.findRequiredViewAsType(source, R.id.tv_shensuo, "field 'tvShensuo'", TextView.class);
    target.flItem = Utils.findRequiredViewAsType(source, R.id.fl_item, "field 'flItem'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KtbOralListAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvShensuo = null;
    target.flItem = null;
  }
}
