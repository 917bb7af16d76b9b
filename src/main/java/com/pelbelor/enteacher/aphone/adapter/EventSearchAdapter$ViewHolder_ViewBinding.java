/*
 * Binds the six TextViews of an EventSearchAdapter.ViewHolder to their views by id when
 * constructed, and clears them in unbind. findRequiredViewAsType fails at bind time if a view is
 * missing or has another type, so the row layout must contain all six ids.
 */
package com.pelbelor.enteacher.aphone.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class EventSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks that the bindings are gone.
   */
  private EventSearchAdapter.ViewHolder target;

  @UiThread
  public EventSearchAdapter$ViewHolder_ViewBinding(EventSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvLvItemTag = Utils.findRequiredViewAsType(source, R.id.tv_lv_item_tag, "field 'mTvLvItemTag'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mTvWholeDay = Utils.findRequiredViewAsType(source, R.id.tv_whole_day, "field 'mTvWholeDay'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPriority = Utils.findRequiredViewAsType(source, R.id.tv_priority, "field 'mTvPriority'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSearchAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the holder's fields are cleared, so this binding no longer
    // points at the holder.
    this.target = null;

    target.mTvLvItemTag = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mTvWholeDay = null;
    target.mTvTitle = null;
    target.mTvPriority = null;
  }
}
