/*
 * Connects LiveWatchOverInfoActivity to its layout with ButterKnife. The constructor looks up the
 * four statistic views by id, stores them in the activity's fields and wires the back button to
 * onViewClicked through a debouncing click listener. unbind reverses this by clearing the fields
 * and the listener. The stored target acts as a guard, so a second unbind throws.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class LiveWatchOverInfoActivity_ViewBinding implements Unbinder {
  private LiveWatchOverInfoActivity target;

  private View backToRestView;

  @UiThread
  public LiveWatchOverInfoActivity_ViewBinding(LiveWatchOverInfoActivity target) {
    // The one-argument form searches the whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveWatchOverInfoActivity_ViewBinding(final LiveWatchOverInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, naming the field
    // in the message.
    target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
    target.tvVisitorCount = Utils.findRequiredViewAsType(source, R.id.tv_visitor_count, "field 'tvVisitorCount'", TextView.class);
    target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tvPraiseCount'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_back_to_rest, "method 'onViewClicked'");
    backToRestView = view;
    // DebouncingOnClickListener ignores extra taps that arrive before the main thread has moved
    // past the first, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveWatchOverInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.sdvAvatar = null;
    target.tvVisitorCount = null;
    target.tvPraiseCount = null;
    target.tvLiveTime = null;

    // The listener refers to the activity, so it is removed along with the field references.
    backToRestView.setOnClickListener(null);
    backToRestView = null;
  }
}
