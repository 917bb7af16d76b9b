/*
 * Looks up the views of the merge-photo screen by resource id and stores them in fields of a
 * MergePhotoActivity, then sends clicks on the re-photo, print and record buttons to its
 * onViewClicked. The one-argument constructor searches from the window's decor view, so it must
 * run after the activity's content view is set. If any required id is missing, binding fails at
 * once. unbind must be called exactly once: it clears the activity's view fields and detaches the
 * three click listeners. A second call throws.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class MergePhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MergePhotoActivity target;

  /**
   * These hold the clickable views only so that unbind can remove their listeners later.
   */
  private View rePhotoButton;
  private View printButton;
  private View takeRecordButton;

  @UiThread
  public MergePhotoActivity_ViewBinding(MergePhotoActivity target) {
    // The decor view is the root of the whole window, so every id in the activity layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MergePhotoActivity_ViewBinding(final MergePhotoActivity target, View source) {
    this.target = target;

    View view;
    target.sdvMergeImg = Utils.findRequiredViewAsType(source, R.id.sdv_merge_img, "field 'sdvMergeImg'", SimpleDraweeView.class);
    // The same local is reused for each clickable view, because its listener must be attached
    // before it is replaced.
    view = Utils.findRequiredView(source, R.id.btn_re_photo, "field 'btnRePhoto' and method 'onViewClicked'");
    target.btnRePhoto = Utils.castView(view, R.id.btn_re_photo, "field 'btnRePhoto'", TextView.class);
    this.rePhotoButton = view;
    // The debouncing listener ignores rapid repeated taps, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_print, "field 'btnPrint' and method 'onViewClicked'");
    target.btnPrint = Utils.castView(view, R.id.btn_print, "field 'btnPrint'", TextView.class);
    this.printButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onViewClicked'");
    target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", TextView.class);
    this.takeRecordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flImgPanel = Utils.findRequiredViewAsType(source, R.id.fl_img_panel, "field 'flImgPanel'", FrameLayout.class);
    target.vSpace = Utils.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MergePhotoActivity target = this.target;
    // Fails fast on a second unbind rather than dereferencing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvMergeImg = null;
    target.btnRePhoto = null;
    target.btnPrint = null;
    target.btnRecord = null;
    target.flImgPanel = null;
    target.vSpace = null;
    target.tvSummary = null;

    // Each anonymous listener captures the activity, so clearing it stops the views from keeping
    // the activity reachable.
    rePhotoButton.setOnClickListener(null);
    rePhotoButton = null;
    printButton.setOnClickListener(null);
    printButton = null;
    takeRecordButton.setOnClickListener(null);
    takeRecordButton = null;
  }
}
