/*
 * ButterKnife view binding for ChatSettingActivity. The constructor looks up each annotated view
 * in the given root and assigns it to the activity's field, then wires every click id to a
 * debounced listener that calls onViewClick. unbind reverses this and may run at most once per
 * binding.
 */
package com.pelbelor.enteacher.aphone.activity.yunjiaoyan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

/**
 * Binds ChatSettingActivity's @BindView fields and routes its ten @OnClick ids to onViewClick.
 */
public class ChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * Each entry's index matches the same index in clickViews, which unbind walks to drop the
   * listeners.
   */
  private static final int[] CLICK_IDS = {R.id.iv_back, R.id.fl_chat_avatar, R.id.ll_chat_member, R.id.tv_disband, R.id.tv_exit,
      R.id.ll_modify_name_card, R.id.ll_modify_chat_name, R.id.tb_top, R.id.ll_transfer_owner, R.id.ll_group_live};

  /**
   * Set to null by unbind, which also makes it the already-unbound flag.
   */
  private ChatSettingActivity target;

  private final View[] clickViews = new View[CLICK_IDS.length];

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must be set
   * before binding.
   */
  @UiThread
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tv_chat_avatar, "field 'tvAvatar'", TextView.class);
    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_chat_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    target.tvChatName = Utils.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'tvChatName'", TextView.class);
    target.ivEditTag = Utils.findRequiredViewAsType(source, R.id.iv_edit_tag, "field 'ivEditTag'", ImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_type_tag, "field 'tvTag'", TextView.class);
    target.tvLiveTag = Utils.findRequiredViewAsType(source, R.id.tv_live_tag, "field 'tvLiveTag'", TextView.class);
    target.tvChatType = Utils.findRequiredViewAsType(source, R.id.tv_chat_type, "field 'tvChatType'", TextView.class);
    target.tvChatMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_chat_member_num, "field 'tvChatMemberNum'", TextView.class);
    target.rvChatMember = Utils.findRequiredViewAsType(source, R.id.rv_chat_member, "field 'rvChatMember'", RecyclerView.class);
    target.tvDisband = Utils.findRequiredViewAsType(source, R.id.tv_disband, "field 'tvDisband'", TextView.class);
    target.tvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tvExit'", TextView.class);
    target.tvNameCard = Utils.findRequiredViewAsType(source, R.id.tv_name_card, "field 'tvNameCard'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tbTop = Utils.findRequiredViewAsType(source, R.id.tb_top, "field 'tbTop'", ToggleButton.class);
    // Bound as a plain View, so the layout may use any view type for this id.
    target.llTransferOwner = Utils.findRequiredView(source, R.id.ll_transfer_owner, "field 'llTransferOwner'");
    // Some ids here, such as tv_disband, tv_exit, tb_top and ll_transfer_owner, are also fields
    // above; those views are looked up twice and keep both the field and the click listener.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClick'");
      clickViews[i] = view;
      // DebouncingOnClickListener ignores a click that arrives right after another, so a double
      // tap calls onViewClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAvatar = null;
    target.sdvAvatar = null;
    target.tvChatName = null;
    target.ivEditTag = null;
    target.tvTag = null;
    target.tvLiveTag = null;
    target.tvChatType = null;
    target.tvChatMemberNum = null;
    target.rvChatMember = null;
    target.tvDisband = null;
    target.tvExit = null;
    target.tvNameCard = null;
    target.tvName = null;
    target.tbTop = null;
    target.llTransferOwner = null;

    // Removing the listeners also drops the activity reference they hold through target.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
