/*
 * Fills the activity's view fields by looking up each id under a root view, the window's decor
 * view by default, and casting it to the field's type. The lookups are optional, so an id missing
 * from the layout leaves its field null instead of failing. unbind nulls every field and the
 * stored target.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;

public class ReciteWordActivity_ViewBinding implements Unbinder {
  private ReciteWordActivity target;

  @UiThread
  public ReciteWordActivity_ViewBinding(ReciteWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReciteWordActivity_ViewBinding(ReciteWordActivity target, View source) {
    this.target = target;

    target.tvUnit = Utils.findOptionalViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvWarmTips = Utils.findOptionalViewAsType(source, R.id.tv_warm_tips, "field 'tvWarmTips'", TextView.class);
    target.tvCategory = Utils.findOptionalViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.rvWords = Utils.findOptionalViewAsType(source, R.id.rv_words, "field 'rvWords'", RecyclerView.class);
    target.tvSelectImportant = Utils.findOptionalViewAsType(source, R.id.tv_select_important, "field 'tvSelectImportant'", TextView.class);
    target.tvSelectAll = Utils.findOptionalViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.bottomBar = Utils.findOptionalViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HomeworkBottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReciteWordActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnit = null;
    target.tvWarmTips = null;
    target.tvCategory = null;
    target.rvWords = null;
    target.tvSelectImportant = null;
    target.tvSelectAll = null;
    target.bottomBar = null;
  }
}
