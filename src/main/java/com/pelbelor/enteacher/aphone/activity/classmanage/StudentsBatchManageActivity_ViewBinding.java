/*
 * Connects StudentsBatchManageActivity to its layout. The constructor looks up the recycler view,
 * the cancel and remove texts, and the loading view by id, and assigns them to the activity's
 * fields. It also routes clicks on the two texts to onViewClicked. unbind clears the fields and
 * listeners and may run only once.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class StudentsBatchManageActivity_ViewBinding implements Unbinder {
  private StudentsBatchManageActivity target;

  private View tvCancelView;

  private View tvRemoveStuView;

  @UiThread
  public StudentsBatchManageActivity_ViewBinding(StudentsBatchManageActivity target) {
    // Without a source view, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentsBatchManageActivity_ViewBinding(final StudentsBatchManageActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // Kept so unbind can remove this listener later.
    tvCancelView = view;
    // Both click listeners call the same onViewClicked, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_stu, "field 'tvRemoveStu' and method 'onViewClicked'");
    target.tvRemoveStu = Utils.castView(view, R.id.tv_remove_stu, "field 'tvRemoveStu'", TextView.class);
    tvRemoveStuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up without a click listener; the activity drives it directly for loading, error and
    // retry states.
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentsBatchManageActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvCancel = null;
    target.tvRemoveStu = null;
    target.rlLoadingView = null;

    // Detaching listeners keeps clicks that arrive after unbind from reaching the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvRemoveStuView.setOnClickListener(null);
    tvRemoveStuView = null;
  }
}
