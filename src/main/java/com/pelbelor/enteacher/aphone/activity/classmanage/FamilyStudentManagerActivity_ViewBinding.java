/*
 * Binds four views of FamilyStudentManagerActivity's layout into the activity's fields: a
 * fast-scroll recycler view, a search field, a text view and a relative layout. unbind nulls those
 * fields again.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.fastscroll.FastScrollrRecyclerView;

public class FamilyStudentManagerActivity_ViewBinding implements Unbinder {
  private FamilyStudentManagerActivity target;

  @UiThread
  public FamilyStudentManagerActivity_ViewBinding(FamilyStudentManagerActivity target) {
    // Searches from the window's decor view, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyStudentManagerActivity_ViewBinding(FamilyStudentManagerActivity target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a FastScrollrRecyclerView; the quoted field
    // name goes into the error text.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fastRecyclerView, "field 'mRecyclerView'", FastScrollrRecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_search_member, "field 'editText'", EditText.class);
    target.tv_addfamily_member = Utils.findRequiredViewAsType(source, R.id.tv_addfamily_member, "field 'tv_addfamily_member'", TextView.class);
    target.rl_familystudent_add = Utils.findRequiredViewAsType(source, R.id.rl_familystudent_add, "field 'rl_familystudent_add'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyStudentManagerActivity target = this.target;
    // Because target is cleared before the fields are nulled, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.editText = null;
    target.tv_addfamily_member = null;
    target.rl_familystudent_add = null;
  }
}
