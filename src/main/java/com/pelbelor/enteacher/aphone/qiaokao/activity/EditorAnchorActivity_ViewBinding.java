/*
 * Connects an EditorAnchorActivity to its layout. The constructor looks up eight views by id,
 * stores them in the activity's fields and routes clicks on the previous and next buttons to the
 * activity's onClick. unbind reverses this, and the two stored button views are kept only so their
 * listeners can be cleared there.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdRecordPlayView;

public class EditorAnchorActivity_ViewBinding implements Unbinder {
  private EditorAnchorActivity target;

  private View viewBtnPre;

  private View viewBtnNext;

  @UiThread
  public EditorAnchorActivity_ViewBinding(EditorAnchorActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorAnchorActivity_ViewBinding(final EditorAnchorActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error.
    target.rpvPlay = Utils.findRequiredViewAsType(source, R.id.rpv_play, "field 'rpvPlay'", TsdRecordPlayView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onClick'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", Button.class);
    viewBtnPre = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled. Both buttons call the same onClick and pass the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sdvBackground = Utils.findRequiredViewAsType(source, R.id.sdv_background, "field 'sdvBackground'", SimpleDraweeView.class);
    target.contentPanel = Utils.findRequiredViewAsType(source, R.id.content_panel, "field 'contentPanel'", ViewGroup.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorAnchorActivity target = this.target;
    // A second unbind call fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rpvPlay = null;
    target.tvSummary = null;
    target.btnPre = null;
    target.btnNext = null;
    target.sdvBackground = null;
    target.contentPanel = null;
    target.ivLeft = null;
    target.toolbarTitle = null;

    // Removing the listeners releases the anonymous classes that capture the activity, so the
    // views no longer hold it.
    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
