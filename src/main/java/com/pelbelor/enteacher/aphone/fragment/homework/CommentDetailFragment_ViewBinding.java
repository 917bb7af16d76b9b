/*
 * Wires the comment-detail fragment's layout to its fields and click handling. The constructor
 * resolves about forty views by id. Four of them (voice close, voice comment file, write block and
 * voice block) also get a debouncing click listener. Each listener forwards the clicked view to
 * the fragment's onViewClicked, which receives it as its argument. unbind() must be called at most
 * once: it nulls every fragment field, then removes the four listeners and drops the views kept
 * for that purpose.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.PlusMinusNum;
import com.pelbelor.enteacher.aphone.utils.record.MediaRecorderButton;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CommentDetailFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It stays non-null from construction until unbind(), and the null check
   * there depends on this.
   */
  private CommentDetailFragment target;

  /**
   * The four clickable views are kept here only so unbind() can remove their listeners later. The
   * fragment's own fields are nulled before that happens.
   */
  private View voiceCloseView;

  private View voiceCommentFileView;

  private View writeBlockView;

  private View voiceBlockView;

  @UiThread
  public CommentDetailFragment_ViewBinding(final CommentDetailFragment target, View source) {
    this.target = target;

    // View is reused as a temporary for each view that needs both a field and a listener: it is
    // found once, cast into the field, stored, and then given its listener.
    View view;
    target.tvTotalStu = Utils.findRequiredViewAsType(source, R.id.tv_total_stu, "field 'tvTotalStu'", TextView.class);
    target.rvHorizontalStu = Utils.findRequiredViewAsType(source, R.id.rv_horizontal_stu, "field 'rvHorizontalStu'", RecyclerView.class);
    target.plm = Utils.findRequiredViewAsType(source, R.id.plm, "field 'plm'", PlusMinusNum.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.tvNumLimit = Utils.findRequiredViewAsType(source, R.id.tv_num_limit, "field 'tvNumLimit'", TextView.class);
    target.tfl_frequent_model = Utils.findRequiredViewAsType(source, R.id.tfl_frequent_model, "field 'tfl_frequent_model'", TagFlowLayout.class);
    target.tvMoreModel = Utils.findRequiredViewAsType(source, R.id.tv_more_model, "field 'tvMoreModel'", TextView.class);
    target.tvConfirmSend = Utils.findRequiredViewAsType(source, R.id.tv_confirm_send, "field 'tvConfirmSend'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'imageView'", ImageView.class);
    target.tflStu = Utils.findRequiredViewAsType(source, R.id.tfl_stu, "field 'tflStu'", TagFlowLayout.class);
    target.tvStuMore = Utils.findRequiredViewAsType(source, R.id.tv_stu_more, "field 'tvStuMore'", TextView.class);
    target.voiceReceiverImage = Utils.findRequiredViewAsType(source, R.id.voice_receiver_image, "field 'voiceReceiverImage'", FrameLayout.class);
    target.img_voice_anim = Utils.findRequiredViewAsType(source, R.id.img_voice_anim, "field 'img_voice_anim'", FrameLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // findRequiredView is used here instead of findRequiredViewAsType because the uncast view is
    // also needed for the listener. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.voice_close, "field 'voiceClose' and method 'onViewClicked'");
    target.voiceClose = Utils.castView(view, R.id.voice_close, "field 'voiceClose'", ImageView.class);
    voiceCloseView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. The anonymous class captures the
    // final target parameter, so the listener holds a reference to the fragment until unbind()
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views forward to this same method, so the fragment tells them apart
        // by the view passed in.
        target.onViewClicked(p0);
      }
    });
    // Same find, cast, store and listen sequence as above, this time for a LinearLayout.
    view = Utils.findRequiredView(source, R.id.voice_comment_file_ll, "field 'voiceCommentFileLl' and method 'onViewClicked'");
    target.voiceCommentFileLl = Utils.castView(view, R.id.voice_comment_file_ll, "field 'voiceCommentFileLl'", LinearLayout.class);
    voiceCommentFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.write_block_iv, "field 'writeBlockIv' and method 'onViewClicked'");
    target.writeBlockIv = Utils.castView(view, R.id.write_block_iv, "field 'writeBlockIv'", ImageView.class);
    writeBlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout named write_block_ll is only bound, not made clickable; the click target for the
    // write block is the image bound just above.
    target.writeBlockLl = Utils.findRequiredViewAsType(source, R.id.write_block_ll, "field 'writeBlockLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_block_tv, "field 'voiceBlockTv' and method 'onViewClicked'");
    target.voiceBlockTv = Utils.castView(view, R.id.voice_block_tv, "field 'voiceBlockTv'", ImageView.class);
    voiceBlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The record button is bound as the project's MediaRecorderButton type; castView fails if the
    // layout declares a different class for this id.
    target.audioRecordButton = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'audioRecordButton'", MediaRecorderButton.class);
    target.voiceLl = Utils.findRequiredViewAsType(source, R.id.voice_ll, "field 'voiceLl'", LinearLayout.class);
    target.writeLL = Utils.findRequiredViewAsType(source, R.id.write_LL, "field 'writeLL'", LinearLayout.class);
    target.cardview_teacherstar = Utils.findRequiredViewAsType(source, R.id.cardview_teacherstar, "field 'cardview_teacherstar'", BaseCardView.class);
    target.rat_first = Utils.findRequiredViewAsType(source, R.id.rat_first, "field 'rat_first'", RatingBar.class);
    target.rat_two = Utils.findRequiredViewAsType(source, R.id.rat_two, "field 'rat_two'", RatingBar.class);
    target.rat_three = Utils.findRequiredViewAsType(source, R.id.rat_three, "field 'rat_three'", RatingBar.class);
    target.rat_four = Utils.findRequiredViewAsType(source, R.id.rat_four, "field 'rat_four'", RatingBar.class);
    target.rat_five = Utils.findRequiredViewAsType(source, R.id.rat_five, "field 'rat_five'", RatingBar.class);
    // SimpleDraweeView comes from the Fresco image library, so this id must be declared with that
    // class in the layout.
    target.img_teacher = Utils.findRequiredViewAsType(source, R.id.img_teacher, "field 'img_teacher'", SimpleDraweeView.class);
    target.tvRatFirst = Utils.findRequiredViewAsType(source, R.id.tv_rat_first, "field 'tvRatFirst'", TextView.class);
    target.llRatFirst = Utils.findRequiredViewAsType(source, R.id.ll_rat_first, "field 'llRatFirst'", LinearLayout.class);
    target.tvRatTwo = Utils.findRequiredViewAsType(source, R.id.tv_rat_two, "field 'tvRatTwo'", TextView.class);
    target.llRatTwo = Utils.findRequiredViewAsType(source, R.id.ll_rat_two, "field 'llRatTwo'", LinearLayout.class);
    target.tvRatThree = Utils.findRequiredViewAsType(source, R.id.tv_rat_three, "field 'tvRatThree'", TextView.class);
    target.llRatThree = Utils.findRequiredViewAsType(source, R.id.ll_rat_three, "field 'llRatThree'", LinearLayout.class);
    target.tvRatFour = Utils.findRequiredViewAsType(source, R.id.tv_rat_four, "field 'tvRatFour'", TextView.class);
    target.llRatFour = Utils.findRequiredViewAsType(source, R.id.ll_rat_four, "field 'llRatFour'", LinearLayout.class);
    target.tvRatFive = Utils.findRequiredViewAsType(source, R.id.tv_rat_five, "field 'tvRatFive'", TextView.class);
    target.llRatFive = Utils.findRequiredViewAsType(source, R.id.ll_rat_five, "field 'llRatFive'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so the fields can still be nulled after this.target
    // has been cleared.
    CommentDetailFragment target = this.target;
    // Calling unbind() twice throws instead of nulling an already-detached fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled, so the fragment does not keep views alive
    // once its view is destroyed.
    target.tvTotalStu = null;
    target.rvHorizontalStu = null;
    target.plm = null;
    target.etComment = null;
    target.tvNumLimit = null;
    target.tfl_frequent_model = null;
    target.tvMoreModel = null;
    target.tvConfirmSend = null;
    target.imageView = null;
    target.tflStu = null;
    target.tvStuMore = null;
    target.voiceReceiverImage = null;
    target.img_voice_anim = null;
    target.time = null;
    target.voiceClose = null;
    target.voiceCommentFileLl = null;
    target.writeBlockIv = null;
    target.writeBlockLl = null;
    target.voiceBlockTv = null;
    target.audioRecordButton = null;
    target.voiceLl = null;
    target.writeLL = null;
    target.cardview_teacherstar = null;
    target.rat_first = null;
    target.rat_two = null;
    target.rat_three = null;
    target.rat_four = null;
    target.rat_five = null;
    target.img_teacher = null;
    target.tvRatFirst = null;
    target.llRatFirst = null;
    target.tvRatTwo = null;
    target.llRatTwo = null;
    target.tvRatThree = null;
    target.llRatThree = null;
    target.tvRatFour = null;
    target.llRatFour = null;
    target.tvRatFive = null;
    target.llRatFive = null;

    // The listeners are removed so the views no longer keep the fragment alive through the
    // anonymous listener. The stored views are then dropped too.
    voiceCloseView.setOnClickListener(null);
    voiceCloseView = null;
    voiceCommentFileView.setOnClickListener(null);
    voiceCommentFileView = null;
    writeBlockView.setOnClickListener(null);
    writeBlockView = null;
    voiceBlockView.setOnClickListener(null);
    voiceBlockView = null;
  }
}
