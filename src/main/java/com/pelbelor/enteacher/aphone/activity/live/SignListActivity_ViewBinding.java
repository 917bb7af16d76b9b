package com.pelbelor.enteacher.aphone.activity.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

/**
 * Binds the five views of SignListActivity by id. Each view is required, so a missing id or a
 * different view type fails when this object is built.
 */
public class SignListActivity_ViewBinding implements Unbinder {
  private SignListActivity target;

  @UiThread
  public SignListActivity_ViewBinding(SignListActivity target) {
    // Searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignListActivity_ViewBinding(SignListActivity target, View source) {
    this.target = target;

    target.imgSignlistBack = Utils.findRequiredViewAsType(source, R.id.img_signlist_back, "field 'imgSignlistBack'", ImageView.class);
    target.rbtnLivesignFinish = Utils.findRequiredViewAsType(source, R.id.rbtn_livesign_finish, "field 'rbtnLivesignFinish'", RadioButton.class);
    target.rbtnLivesignUnfinish = Utils.findRequiredViewAsType(source, R.id.rbtn_livesign_unfinish, "field 'rbtnLivesignUnfinish'", RadioButton.class);
    target.rgLivesign = Utils.findRequiredViewAsType(source, R.id.rg_livesign, "field 'rgLivesign'", RadioGroup.class);
    target.flSignlist = Utils.findRequiredViewAsType(source, R.id.fl_signlist, "field 'flSignlist'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignListActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no views after unbind.
    target.imgSignlistBack = null;
    target.rbtnLivesignFinish = null;
    target.rbtnLivesignUnfinish = null;
    target.rgLivesign = null;
    target.flSignlist = null;
  }
}
