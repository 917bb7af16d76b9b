/*
 * Looks up the activity's recycler view and search box in a view tree and assigns them to its
 * fields, then clears those fields on unbind.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.fastscroll.FastScrollrRecyclerView;

public class ClassMemberListActivity_ViewBinding implements Unbinder {
  private ClassMemberListActivity target;

  @UiThread
  public ClassMemberListActivity_ViewBinding(ClassMemberListActivity target) {
    // Searches the whole window's decor view for the two views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassMemberListActivity_ViewBinding(ClassMemberListActivity target, View source) {
    this.target = target;

    // Fails when the id is missing or the view has another type; the string names the field in
    // that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fastRecyclerView, "field 'mRecyclerView'", FastScrollrRecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_search_member, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassMemberListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.editText = null;
  }
}
