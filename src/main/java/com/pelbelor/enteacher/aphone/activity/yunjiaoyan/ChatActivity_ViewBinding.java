/*
 * Finds the chat screen's views under a root view and stores them in the activity's fields: header
 * texts, refresh layout, message list, input box and toolbar images. Clicks on settings,
 * start-live, emoji, more, send and back are all sent to the activity's onViewClick, which must
 * tell them apart by view id. The one-argument constructor uses the window's decor view as the
 * search root, so the layout must be set first. unbind clears fields and listeners and throws on a
 * second call.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set here and cleared by the first unbind; a null value marks the bindings as released.
   */
  private ChatActivity target;

  private View viewIvChatSettings;

  private View viewIvInitiateLive;

  private View viewIvEmoji;

  private View viewIvOther;

  private View viewTvSend;

  /**
   * The back button is held only by this binding, because the activity keeps no field for it. The
   * other view fields likewise exist only so unbind can detach their listeners.
   */
  private View viewIvBack;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.tvChatName = Utils.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'tvChatName'", TextView.class);
    target.tvChatRemark = Utils.findRequiredViewAsType(source, R.id.tv_chat_remark, "field 'tvChatRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_chat_settings, "field 'ivSettings' and method 'onViewClick'");
    target.ivSettings = Utils.castView(view, R.id.iv_chat_settings, "field 'ivSettings'", ImageView.class);
    viewIvChatSettings = view;
    // Debouncing drops a quick repeat click, so one tap on settings reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_initiate_live, "field 'ivInitiateLive' and method 'onViewClick'");
    target.ivInitiateLive = Utils.castView(view, R.id.iv_initiate_live, "field 'ivInitiateLive'", ImageView.class);
    viewIvInitiateLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.etChat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'etChat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClick'");
    target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    viewIvEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_other, "field 'ivOther' and method 'onViewClick'");
    target.ivOther = Utils.castView(view, R.id.iv_other, "field 'ivOther'", ImageView.class);
    viewIvOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClick(view);
      }
    });
    // mInputMoreView is taken as a plain View with no cast, so any view type with this id will do.
    // It gets no listener.
    target.mInputMoreView = Utils.findRequiredView(source, R.id.rl_face_container, "field 'mInputMoreView'");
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
    ChatActivity target = this.target;
    // this.target is nulled right after the check, so any later call fails here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChatName = null;
    target.tvChatRemark = null;
    target.ivSettings = null;
    target.ivInitiateLive = null;
    target.srlRefresh = null;
    target.rvChat = null;
    target.etChat = null;
    target.ivEmoji = null;
    target.ivOther = null;
    target.tvSend = null;
    target.mInputMoreView = null;

    // Each listener captures the activity; detaching it drops that reference before the view
    // fields are cleared.
    viewIvChatSettings.setOnClickListener(null);
    viewIvChatSettings = null;
    viewIvInitiateLive.setOnClickListener(null);
    viewIvInitiateLive = null;
    viewIvEmoji.setOnClickListener(null);
    viewIvEmoji = null;
    viewIvOther.setOnClickListener(null);
    viewIvOther = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
