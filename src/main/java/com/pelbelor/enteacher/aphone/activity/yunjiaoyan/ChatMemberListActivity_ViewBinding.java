/*
 * Finds the member list screen's RecyclerView and stores it in rvMember, and sends back-button
 * clicks to onViewClick. The one-argument form searches the window's decor view. unbind clears
 * both and throws if called again.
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

public class ChatMemberListActivity_ViewBinding implements Unbinder {
  private ChatMemberListActivity target;

  /**
   * Held only so unbind can remove the listener, because the activity has no back-button field.
   */
  private View viewIvBack;

  @UiThread
  public ChatMemberListActivity_ViewBinding(ChatMemberListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatMemberListActivity_ViewBinding(final ChatMemberListActivity target, View source) {
    this.target = target;

    View view;
    target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMemberListActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMember = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
