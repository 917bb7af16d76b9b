/*
 * Connects CommonWordFragment's views and clicks to its layout when ButterKnife.bind is called in
 * onCreateView. The constructor assigns the six view fields and routes clicks on the important,
 * select-all and unit buttons to onViewClicked. unbind reverses this: it sets the fields to null
 * and removes the three click listeners, and it can run only once.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class CommonWordFragment_ViewBinding implements Unbinder {
  private CommonWordFragment target;

  private View viewSelectImportant;

  private View viewSelectAll;

  private View viewCategory;

  /**
   * A required lookup throws when the id is missing or the view has the wrong type, and the quoted
   * text names the field in that error.
   */
  @UiThread
  public CommonWordFragment_ViewBinding(final CommonWordFragment target, View source) {
    this.target = target;

    View view;
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mTvWarmTips = Utils.findRequiredViewAsType(source, R.id.tv_warm_tips, "field 'mTvWarmTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_important, "field 'mTvSelectImportant' and method 'onViewClicked'");
    target.mTvSelectImportant = Utils.castView(view, R.id.tv_select_important, "field 'mTvSelectImportant'", TextView.class);
    viewSelectImportant = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onViewClicked'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'mTvCategory' and method 'onViewClicked'");
    target.mTvCategory = Utils.castView(view, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    viewCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRvWords = Utils.findRequiredViewAsType(source, R.id.rv_words, "field 'mRvWords'", RecyclerView.class);
  }

  /**
   * Clearing target first makes a second call throw "Bindings already cleared." instead of running
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommonWordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUnit = null;
    target.mTvWarmTips = null;
    target.mTvSelectImportant = null;
    target.mTvSelectAll = null;
    target.mTvCategory = null;
    target.mRvWords = null;

    // The clicked views are kept in their own fields so that their listeners can be removed here
    // after the fragment's fields are set to null.
    viewSelectImportant.setOnClickListener(null);
    viewSelectImportant = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewCategory.setOnClickListener(null);
    viewCategory = null;
  }
}
