/*
 * Wires the views of a join-class fragment's layout into that fragment's fields, and routes clicks
 * on the third empty-state text to its onViewClicked. The constructor looks up each view by id in
 * the given root and stores it on the target. unbind clears the same fields and removes the click
 * listener, and a second call throws.
 */
package com.pelbelor.enteacher.aphone.fragment.classmanage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.ScrollExpandableListView;

public class JoinClassFragment_ViewBinding implements Unbinder {
  private JoinClassFragment target;

  /**
   * Kept separately so that unbind can detach the click listener after the fragment's field is
   * nulled.
   */
  private View tvEmpty3View;

  @UiThread
  public JoinClassFragment_ViewBinding(final JoinClassFragment target, View source) {
    this.target = target;

    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
    target.tvEmpty1 = Utils.findRequiredViewAsType(source, R.id.tv_empty1, "field 'tvEmpty1'", TextView.class);
    target.tvEmpty2 = Utils.findRequiredViewAsType(source, R.id.tv_empty2, "field 'tvEmpty2'", TextView.class);
    // The view is looked up untyped first, because it serves both as a field and as a click
    // source, and is then cast for the field.
    View view = Utils.findRequiredView(source, R.id.tv_empty3, "field 'tvEmpty3' and method 'onViewClicked'");
    target.tvEmpty3 = Utils.castView(view, R.id.tv_empty3, "field 'tvEmpty3'", TextView.class);
    tvEmpty3View = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous click has
    // been handled, so onViewClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override         public void doClick(View view){
        target.onViewClicked(view);
      }
    });
    target.mExpandListView = Utils.findRequiredViewAsType(source, R.id.expand_list_view, "field 'mExpandListView'", ScrollExpandableListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipjoinclass_refreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_student_count = Utils.findRequiredViewAsType(source, R.id.tv_joinclass_studentcount, "field 'tv_student_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinClassFragment target = this.target;
    // Clearing this.target first makes any later unbind fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLoadingView = null;
    target.tvEmpty1 = null;
    target.tvEmpty2 = null;
    target.tvEmpty3 = null;
    target.mExpandListView = null;
    target.swipeRefreshLayout = null;
    target.tv_student_count = null;

    // Removing the listener drops the anonymous listener's hold on the fragment.
    tvEmpty3View.setOnClickListener(null);
    tvEmpty3View = null;
  }
}
