/*
 * Connects StudentEditNameActivity to its layout. The constructor finds the name field, the clear
 * icon and the save button, stores them in the activity's fields, and gives the icon and the
 * button debounced click listeners. Both listeners call onViewClicked, which switches on the view
 * id. unbind clears those fields and listeners and throws if it runs a second time.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudentEditNameActivity_ViewBinding implements Unbinder {
  private StudentEditNameActivity target;

  private View ivClearView;

  private View tvSaveView;

  @UiThread
  public StudentEditNameActivity_ViewBinding(StudentEditNameActivity target) {
    // Searches from the decor view, so setContentView must already have run, as it does in the
    // activity's onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentEditNameActivity_ViewBinding(final StudentEditNameActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no view with this id or the view is not an EditText.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentEditNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.ivClear = null;
    target.tvSave = null;

    // The listeners are removed through the saved views because the activity's own fields were
    // already nulled above.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
