/*
 * Binds the views of EditFamilyMemberActivity's layout into that activity's fields, then clears
 * them again on unbind. The constructor looks up each view by id under a root view and assigns it.
 * unbind drops the link to the activity and nulls those same fields, and a binding can be unbound
 * only once.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class EditFamilyMemberActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private EditFamilyMemberActivity target;

  @UiThread
  public EditFamilyMemberActivity_ViewBinding(EditFamilyMemberActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditFamilyMemberActivity_ViewBinding(EditFamilyMemberActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under the root or the view is not of the given
    // class; the quoted text names the field in that error.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_edit_familymember_name, "field 'et_name'", EditText.class);
    target.ed_num = Utils.findRequiredViewAsType(source, R.id.et_edit_familymember_num, "field 'ed_num'", EditText.class);
    target.tv_addMember = Utils.findRequiredViewAsType(source, R.id.tv_edit_familymember_add, "field 'tv_addMember'", TextView.class);
    target.tv_removeAll = Utils.findRequiredViewAsType(source, R.id.tv_edit_familymember_removeall, "field 'tv_removeAll'", TextView.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_edit_familymember_commit, "field 'tv_commit'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_edit_familymember, "field 'recyclerView'", RecyclerView.class);
    target.ll_edit_bottom = Utils.findRequiredViewAsType(source, R.id.ll_edit_bottom, "field 'll_edit_bottom'", LinearLayout.class);
    target.ll_add_newFamily = Utils.findRequiredViewAsType(source, R.id.ll_add_newfamily, "field 'll_add_newFamily'", LinearLayout.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des_edit, "field 'tv_des'", TextView.class);
    // Looked up as a plain View, so only its presence is checked, not its type.
    target.view_spite_first = Utils.findRequiredView(source, R.id.view_spite_first, "field 'view_spite_first'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFamilyMemberActivity target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.ed_num = null;
    target.tv_addMember = null;
    target.tv_removeAll = null;
    target.tv_commit = null;
    target.recyclerView = null;
    target.ll_edit_bottom = null;
    target.ll_add_newFamily = null;
    target.tv_des = null;
    target.view_spite_first = null;
  }
}
