/*
 * Binds views from the activity's layout into its fields and sends clicks on six views to its
 * onViewClicked(View); unbind() undoes both. Each lookup uses ButterKnife's required-view helpers,
 * so a missing id or a view of the wrong class throws while binding rather than leaving a null
 * field. The binding keeps its own references to the clickable views so that unbind() can detach
 * their listeners after the activity's fields are cleared. unbind() may run once per binding; a
 * second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.PlusMinusNum;
import com.pelbelor.enteacher.aphone.utils.record.MediaRecorderButton;
import com.zhy.view.flowlayout.TagFlowLayout;

public class WritePersonCommentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind() is detected.
   */
  private WritePersonCommentActivity target;

  /**
   * These listener-holding views are kept here so unbind() can remove their listeners even after
   * the activity's fields are nulled.
   */
  private View moreModelView;

  private View sendView;

  private View voiceFileView;

  private View voiceView;

  private View voiceBlockView;

  private View voiceCloseView;

  @UiThread
  public WritePersonCommentActivity_ViewBinding(WritePersonCommentActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set
    // (setContentView) before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WritePersonCommentActivity_ViewBinding(final WritePersonCommentActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTflComment = Utils.findRequiredViewAsType(source, R.id.tfl_comment, "field 'mTflComment'", TagFlowLayout.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mTvCharLimit = Utils.findRequiredViewAsType(source, R.id.tv_char_limit, "field 'mTvCharLimit'", TextView.class);
    target.mPlm = Utils.findRequiredViewAsType(source, R.id.plm, "field 'mPlm'", PlusMinusNum.class);
    target.tvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'tvAward'", TextView.class);
    // The description string only appears in the exception message when the view is missing or has
    // the wrong class.
    view = Utils.findRequiredView(source, R.id.tv_more_model, "field 'tvMoreModel' and method 'onViewClicked'");
    target.tvMoreModel = Utils.castView(view, R.id.tv_more_model, "field 'tvMoreModel'", TextView.class);
    moreModelView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six click targets share this one handler, so the activity has to tell them apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.voiceReceiverImage = Utils.findRequiredViewAsType(source, R.id.voice_receiver_image, "field 'voiceReceiverImage'", FrameLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_comment_file_ll, "field 'voiceFileLL' and method 'onViewClicked'");
    target.voiceFileLL = Utils.castView(view, R.id.voice_comment_file_ll, "field 'voiceFileLL'", LinearLayout.class);
    voiceFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.write_block_iv, "field 'voice' and method 'onViewClicked'");
    target.voice = Utils.castView(view, R.id.write_block_iv, "field 'voice'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.writeBlockLl = Utils.findRequiredViewAsType(source, R.id.write_block_ll, "field 'writeBlockLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_block_tv, "field 'voiceBlockTv' and method 'onViewClicked'");
    target.voiceBlockTv = Utils.castView(view, R.id.voice_block_tv, "field 'voiceBlockTv'", ImageView.class);
    voiceBlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.audioRecordButton = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'audioRecordButton'", MediaRecorderButton.class);
    target.writeLL = Utils.findRequiredViewAsType(source, R.id.write_LL, "field 'writeLL'", BaseCardView.class);
    target.voiceLl = Utils.findRequiredViewAsType(source, R.id.voice_ll, "field 'voiceLl'", LinearLayout.class);
    target.svWp = Utils.findRequiredViewAsType(source, R.id.sv_wp, "field 'svWp'", ScrollView.class);
    // voice_close has no field in the activity; it is bound only for its click, so voiceCloseView
    // is the sole reference to it.
    view = Utils.findRequiredView(source, R.id.voice_close, "method 'onViewClicked'");
    voiceCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WritePersonCommentActivity target = this.target;
    // Guards against a second unbind(), after which target would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind() call fails at the guard above.
    this.target = null;

    target.mTflComment = null;
    target.mEtComment = null;
    target.mTvCharLimit = null;
    target.mPlm = null;
    target.tvAward = null;
    target.tvMoreModel = null;
    target.btSend = null;
    target.voiceReceiverImage = null;
    target.time = null;
    target.voiceFileLL = null;
    target.voice = null;
    target.writeBlockLl = null;
    target.voiceBlockTv = null;
    target.audioRecordButton = null;
    target.writeLL = null;
    target.voiceLl = null;
    target.svWp = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable after unbinding.
    moreModelView.setOnClickListener(null);
    moreModelView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    voiceFileView.setOnClickListener(null);
    voiceFileView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    voiceBlockView.setOnClickListener(null);
    voiceBlockView = null;
    voiceCloseView.setOnClickListener(null);
    voiceCloseView = null;
  }
}
