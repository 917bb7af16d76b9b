/*
 * Connects the views of CustormHomeWorkActivity to its fields under a root view, and sends clicks
 * on seven views to the activity's single onViewClicked(View) method. Each required lookup fails
 * when its id is missing from the layout. Every clickable view is also kept in a private field of
 * this binding, so unbind can null the activity's fields and then remove each of the seven
 * listeners. unbind works once per binding, because it clears target first.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CustormHomeWorkActivity_ViewBinding implements Unbinder {
  private CustormHomeWorkActivity target;

  /**
   * References to the clickable views, kept only so unbind can remove their listeners after the
   * activity fields are cleared.
   */
  private View importLastworkView;
  private View picView;
  private View videoView;
  private View recordView;
  private View playView;
  private View submitView;
  private View recordDeleteView;

  @UiThread
  public CustormHomeWorkActivity_ViewBinding(CustormHomeWorkActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustormHomeWorkActivity_ViewBinding(final CustormHomeWorkActivity target, View source) {
    this.target = target;

    View view;
    // The found view is assigned both to the activity field and to importLastworkView before its
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_import_lastwork, "field 'tvImportLastwork' and method 'onViewClicked'");
    target.tvImportLastwork = Utils.castView(view, R.id.tv_import_lastwork, "field 'tvImportLastwork'", TextView.class);
    importLastworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener passes the clicked view, so onViewClicked has to tell the actions apart by
        // the view's id.
        target.onViewClicked(p0);
      }
    });
    // Views that are only read or updated by the activity get a plain lookup and cast, with no
    // listener.
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_custormhomework_title, "field 'et_title'", EditText.class);
    target.tvCustormhomeworkNamecount = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_namecount, "field 'tvCustormhomeworkNamecount'", TextView.class);
    target.etCustormhomeworkContent = Utils.findRequiredViewAsType(source, R.id.et_custormhomework_content, "field 'etCustormhomeworkContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_custormhomework_pic, "field 'ivCustormhomeworkPic' and method 'onViewClicked'");
    target.ivCustormhomeworkPic = Utils.castView(view, R.id.iv_custormhomework_pic, "field 'ivCustormhomeworkPic'", ImageView.class);
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_custormhomework_video, "field 'ivCustormhomeworkVideo' and method 'onViewClicked'");
    target.ivCustormhomeworkVideo = Utils.castView(view, R.id.iv_custormhomework_video, "field 'ivCustormhomeworkVideo'", ImageView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_custormhomework_record, "field 'ivCustormhomeworkRecord' and method 'onViewClicked'");
    target.ivCustormhomeworkRecord = Utils.castView(view, R.id.iv_custormhomework_record, "field 'ivCustormhomeworkRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tvPic'", TextView.class);
    target.recyclerPic = Utils.findRequiredViewAsType(source, R.id.recycler_pic, "field 'recyclerPic'", RecyclerView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.recyclerVideo = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'recyclerVideo'", RecyclerView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_custormhomework_play, "field 'ivCustormhomeworkPlay' and method 'onViewClicked'");
    target.ivCustormhomeworkPlay = Utils.castView(view, R.id.iv_custormhomework_play, "field 'ivCustormhomeworkPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbCustormhomeworkProgress = Utils.findRequiredViewAsType(source, R.id.sb_custormhomework_progress, "field 'sbCustormhomeworkProgress'", SeekBar.class);
    target.tvCustormhomeworkStarttime = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_starttime, "field 'tvCustormhomeworkStarttime'", TextView.class);
    target.tvCustormhomeworkEndtime = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_endtime, "field 'tvCustormhomeworkEndtime'", TextView.class);
    target.tv_custormhomework_contentcount = Utils.findRequiredViewAsType(source, R.id.tv_custormhomework_contentcount, "field 'tv_custormhomework_contentcount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_custormhomework_submit, "field 'tvCustormhomeworkSubmit' and method 'onViewClicked'");
    target.tvCustormhomeworkSubmit = Utils.castView(view, R.id.tv_custormhomework_submit, "field 'tvCustormhomeworkSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_custormhomework_record = Utils.findRequiredViewAsType(source, R.id.ll_custormhomework_record, "field 'll_custormhomework_record'", LinearLayout.class);
    // This delete button is bound to the method alone: no activity field receives it, so
    // recordDeleteView is its only reference here.
    view = Utils.findRequiredView(source, R.id.iv_record_delete, "method 'onViewClicked'");
    recordDeleteView = view;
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
    // Reading target into a local before clearing the field lets the rest of the method use it
    // while any later call throws.
    CustormHomeWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvImportLastwork = null;
    target.et_title = null;
    target.tvCustormhomeworkNamecount = null;
    target.etCustormhomeworkContent = null;
    target.ivCustormhomeworkPic = null;
    target.ivCustormhomeworkVideo = null;
    target.ivCustormhomeworkRecord = null;
    target.tvPic = null;
    target.recyclerPic = null;
    target.tvVideo = null;
    target.recyclerVideo = null;
    target.tvRecord = null;
    target.ivCustormhomeworkPlay = null;
    target.sbCustormhomeworkProgress = null;
    target.tvCustormhomeworkStarttime = null;
    target.tvCustormhomeworkEndtime = null;
    target.tv_custormhomework_contentcount = null;
    target.tvCustormhomeworkSubmit = null;
    target.ll_custormhomework_record = null;

    // Listeners are removed only after the activity fields are nulled. The seven stored references
    // are the ones that had listeners attached in the constructor.
    importLastworkView.setOnClickListener(null);
    importLastworkView = null;
    picView.setOnClickListener(null);
    picView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    playView.setOnClickListener(null);
    playView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    recordDeleteView.setOnClickListener(null);
    recordDeleteView = null;
  }
}
