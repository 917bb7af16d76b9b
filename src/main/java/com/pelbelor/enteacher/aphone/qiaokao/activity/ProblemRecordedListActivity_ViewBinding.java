/*
 * Binds ProblemRecordedListActivity's two tab layouts, container and print button to views by id.
 * Clicks on btn_print and btn_add both go to onViewClicked through debouncing listeners. btn_add
 * gets no field on the activity, only a click handler. unbind nulls the fields, detaches both
 * listeners and throws if called a second time.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.pelbelor.enteacher.aphone.R;

public class ProblemRecordedListActivity_ViewBinding implements Unbinder {
  private ProblemRecordedListActivity target;

  /**
   * Held here so unbind can remove the listener after target.btnPrint has been nulled.
   */
  private View btnPrintView;

  /**
   * The only reference to btn_add, since the activity keeps no field for it.
   */
  private View btnAddView;

  @UiThread
  public ProblemRecordedListActivity_ViewBinding(ProblemRecordedListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProblemRecordedListActivity_ViewBinding(final ProblemRecordedListActivity target,
      View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.tab_layout2, "field 'tabLayout2'", CommonTabLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    View view;
    // Throws if btn_print is missing; the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_print, "field 'btnPrint' and method 'onViewClicked'");
    target.btnPrint = view;
    btnPrintView = view;
    // Both buttons call the same onViewClicked, passing the clicked view so it can tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemRecordedListActivity target = this.target;
    // Guards against a second unbind; target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tabLayout2 = null;
    target.flContainer = null;
    target.btnPrint = null;

    // Detaching the listeners drops their references to the activity held by the anonymous
    // classes.
    btnPrintView.setOnClickListener(null);
    btnPrintView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
