/*
 * Binds ten view fields of an InitialsListActivity to views found by id in its window, and nulls
 * them again on unbind. No click listeners are attached here. Each lookup must succeed, or
 * construction throws before the later fields are set.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.SideBar;

public class InitialsListActivity_ViewBinding implements Unbinder {
  private InitialsListActivity target;

  @UiThread
  public InitialsListActivity_ViewBinding(InitialsListActivity target) {
    // Searches from the decor view, so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InitialsListActivity_ViewBinding(InitialsListActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class. The
    // field name string is used only in that error message.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    // The field is bound as a LinearLayout, so changing the rl_search element in the layout to
    // another view type breaks this cast.
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", LinearLayout.class);
    target.mLvInitials = Utils.findRequiredViewAsType(source, R.id.lv_initials, "field 'mLvInitials'", RecyclerView.class);
    target.mTvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'mTvDialog'", TextView.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", SideBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    // These three field names differ from their ids, which all share the tv_locationaddress_
    // prefix. A renamed id must be changed here, not only in the activity.
    target.tv_location_title = Utils.findRequiredViewAsType(source, R.id.tv_locationaddress_title, "field 'tv_location_title'", TextView.class);
    target.tv_location_name = Utils.findRequiredViewAsType(source, R.id.tv_locationaddress_name, "field 'tv_location_name'", TextView.class);
    target.tv_address_change = Utils.findRequiredViewAsType(source, R.id.tv_locationaddress_change, "field 'tv_address_change'", TextView.class);
    target.img_clear_edit = Utils.findRequiredViewAsType(source, R.id.img_clear_edit, "field 'img_clear_edit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialsListActivity target = this.target;
    // unbind may run once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding gives up its reference even though the fields
    // are then reset through the local copy.
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind; code that reads
    // them later sees null.
    target.mEtName = null;
    target.mRlSearch = null;
    target.mLvInitials = null;
    target.mTvDialog = null;
    target.mSidebar = null;
    target.mTvEmpty = null;
    target.tv_location_title = null;
    target.tv_location_name = null;
    target.tv_address_change = null;
    target.img_clear_edit = null;
  }
}
