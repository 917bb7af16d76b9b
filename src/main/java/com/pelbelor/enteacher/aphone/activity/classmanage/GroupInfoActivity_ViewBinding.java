/*
 * Fills GroupInfoActivity's view fields by looking up each id under a root view, and sets them
 * back to null on unbind. The constructor does all lookups at once, and unbind can run only once
 * per binding.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // The one-argument form searches from the window's decor view, so any view in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // field name appears in that error.
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.moveStudent = Utils.findRequiredViewAsType(source, R.id.move_student, "field 'moveStudent'", TextView.class);
    target.addSure = Utils.findRequiredViewAsType(source, R.id.add_sure, "field 'addSure'", TextView.class);
    // This field is a plain View, so the untyped lookup is used with no cast.
    target.viewspit_right = Utils.findRequiredView(source, R.id.viewspit_right, "field 'viewspit_right'");
    target.LLStudentManager = Utils.findRequiredViewAsType(source, R.id.LL_student_manager, "field 'LLStudentManager'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInfoActivity target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlLoading = null;
    target.mRecyclerView = null;
    target.moveStudent = null;
    target.addSure = null;
    target.viewspit_right = null;
    target.LLStudentManager = null;
  }
}
