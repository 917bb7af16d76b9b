/*
 * Assigns EventSearchActivity's search box, toolbar, event list, empty-state text and cancel text
 * from its layout by id, and unbind sets them all back to null. No click handlers are wired here.
 * The fields are written directly, so they must stay accessible from this package.
 */
package com.pelbelor.enteacher.aphone.activity.calendar;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.ClearEditText;

public class EventSearchActivity_ViewBinding implements Unbinder {
  private EventSearchActivity target;

  @UiThread
  public EventSearchActivity_ViewBinding(EventSearchActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventSearchActivity_ViewBinding(EventSearchActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, naming the field.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLvEvent = Utils.findRequiredViewAsType(source, R.id.lv_event, "field 'mLvEvent'", ListView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSearchActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mToolbar = null;
    target.mLvEvent = null;
    target.mTvEmpty = null;
    target.mTvCancel = null;
  }
}
