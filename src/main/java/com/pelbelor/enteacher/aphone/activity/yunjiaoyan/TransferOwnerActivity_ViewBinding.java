/*
 * Connects TransferOwnerActivity's annotated list field and its back and confirm click handler to
 * views in the given root. It also clears those links again when unbind is called. The
 * single-argument constructor uses the activity window's decor view as that root.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class TransferOwnerActivity_ViewBinding implements Unbinder {
  private TransferOwnerActivity target;

  private View backView;

  private View confirmView;

  @UiThread
  public TransferOwnerActivity_ViewBinding(TransferOwnerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferOwnerActivity_ViewBinding(final TransferOwnerActivity target, View source) {
    this.target = target;

    // A required lookup throws if the layout has no view with this id.
    target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backView = view;
    // Both the back and confirm views call the same onViewClick, which tells them apart by view
    // id. DebouncingOnClickListener drops a second click that comes in straight after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferOwnerActivity target = this.target;
    // Clearing target first makes any second unbind fail with this exception instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.rvMember = null;

    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
