/*
 * Binds MicroLessonOtherActivity's three view fields to their layout views by id, and unbind
 * clears them again. Every lookup is required, so a missing or wrongly typed view fails at bind
 * time instead of leaving a null field. unbind may run once, and a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.microlesson;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class MicroLessonOtherActivity_ViewBinding implements Unbinder {
  private MicroLessonOtherActivity target;

  @UiThread
  public MicroLessonOtherActivity_ViewBinding(MicroLessonOtherActivity target) {
    // The one-argument form searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroLessonOtherActivity_ViewBinding(MicroLessonOtherActivity target, View source) {
    this.target = target;

    target.swipRefreshlayout = Utils.findRequiredViewAsType(source, R.id.swip_refreshlayout, "field 'swipRefreshlayout'", SwipeRefreshLayout.class);
    target.tvBookotherDes = Utils.findRequiredViewAsType(source, R.id.tv_bookother_des, "field 'tvBookotherDes'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroLessonOtherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.swipRefreshlayout = null;
    target.tvBookotherDes = null;
    target.recycler = null;
  }
}
