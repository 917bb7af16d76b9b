/*
 * Connects `CommentInputDialog`'s view fields to views in the inflated layout and routes clicks on
 * its three buttons to `onViewClicked`. The constructor performs all lookups against the given
 * root view. `unbind` reverses every assignment and may run only once.
 */
package com.pelbelor.enteacher.aphone.dialog.live;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.EmotionView;

public class CommentInputDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which marks the bindings as cleared.
   */
  private CommentInputDialog target;

  /**
   * Button views are kept so `unbind` can remove their click listeners.
   */
  private View softButtonView;
  private View emotionButtonView;
  private View submitButtonView;

  @UiThread
  public CommentInputDialog_ViewBinding(final CommentInputDialog target, View source) {
    this.target = target;

    View view;
    // The "required" lookups fail with a message naming the field when the view is missing or has
    // the wrong type.
    target.commentEtContent = Utils.findRequiredViewAsType(source, R.id.comment_et_content, "field 'commentEtContent'", EditText.class);
    target.emotionView = Utils.findRequiredViewAsType(source, R.id.emotionView, "field 'emotionView'", EmotionView.class);
    view = Utils.findRequiredView(source, R.id.comment_btn_soft, "field 'commentBtnSoft' and method 'onViewClicked'");
    target.commentBtnSoft = Utils.castView(view, R.id.comment_btn_soft, "field 'commentBtnSoft'", ImageView.class);
    softButtonView = view;
    // The debouncing listener ignores a repeat click that arrives before it resets, so one tap
    // calls `onViewClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_btn_emotion, "field 'commentBtnEmotion' and method 'onViewClicked'");
    target.commentBtnEmotion = Utils.castView(view, R.id.comment_btn_emotion, "field 'commentBtnEmotion'", ImageView.class);
    emotionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_img_submit, "field 'commentImgSubmit' and method 'onViewClicked'");
    target.commentImgSubmit = Utils.castView(view, R.id.comment_img_submit, "field 'commentImgSubmit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentInputDialog target = this.target;
    // A second `unbind` throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the dialog from holding views after its view is destroyed.
    target.commentEtContent = null;
    target.emotionView = null;
    target.commentBtnSoft = null;
    target.commentBtnEmotion = null;
    target.commentImgSubmit = null;

    // Listeners are removed so the views no longer reference the dialog.
    softButtonView.setOnClickListener(null);
    softButtonView = null;
    emotionButtonView.setOnClickListener(null);
    emotionButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
