/*
 * Connects a YunJiaoYanFragment to its layout. It stores three views in the fragment's fields and
 * sends clicks on five views to the fragment's single onViewClick. The create-chat text and the
 * empty hint are both stored as fields and made clickable. Search, initiate-live and join are only
 * made clickable, and the chat list is only stored. This class keeps its own references to the
 * five clickable views so unbind can detach their listeners; a second unbind throws.
 */
package com.pelbelor.enteacher.aphone.fragment.yunjiaoyan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.contact.EmptyHintView;

public class YunJiaoYanFragment_ViewBinding implements Unbinder {
  private YunJiaoYanFragment target;

  /**
   * These five references exist only so unbind can remove the listeners set in the constructor.
   */
  private View createChatView;

  private View chatListEmptyView;

  private View searchView;

  private View initiateLiveView;

  private View joinView;

  @UiThread
  public YunJiaoYanFragment_ViewBinding(final YunJiaoYanFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using this description, when the id is missing; castView then
    // checks the type before the field is set.
    view = Utils.findRequiredView(source, R.id.tv_create_group_chat, "field 'tvCreateChat' and method 'onViewClick'");
    target.tvCreateChat = Utils.castView(view, R.id.tv_create_group_chat, "field 'tvCreateChat'", TextView.class);
    createChatView = view;
    // Every listener calls the same onViewClick with the clicked view, so that method must tell
    // the views apart by the view it gets; the debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The chat list gets no click handler, only the field.
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'rvChatList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ehv_chat_list, "field 'emptyHintView' and method 'onViewClick'");
    target.emptyHintView = Utils.castView(view, R.id.ehv_chat_list, "field 'emptyHintView'", EmptyHintView.class);
    chatListEmptyView = view;
    chatListEmptyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The next three views get listeners but are not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClick'");
    searchView = view;
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_initiate_live, "method 'onViewClick'");
    initiateLiveView = view;
    initiateLiveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join, "method 'onViewClick'");
    joinView = view;
    joinView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YunJiaoYanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreateChat = null;
    target.rvChatList = null;
    target.emptyHintView = null;

    // Each listener is removed before its reference is dropped, so these views stop calling into
    // the fragment after unbind.
    createChatView.setOnClickListener(null);
    createChatView = null;
    chatListEmptyView.setOnClickListener(null);
    chatListEmptyView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    initiateLiveView.setOnClickListener(null);
    initiateLiveView = null;
    joinView.setOnClickListener(null);
    joinView = null;
  }
}
