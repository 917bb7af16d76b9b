/*
 * Connects an EditorTeacherInfoActivity to its layout. It fills the four view fields and sends
 * clicks on the head row and the save button to onViewClicked. The two clickable views are kept in
 * their own fields so unbind can detach their listeners after clearing the activity's fields.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class EditorTeacherInfoActivity_ViewBinding implements Unbinder {
  private EditorTeacherInfoActivity target;

  private View viewLlHead;

  private View viewBtnSave;

  @UiThread
  public EditorTeacherInfoActivity_ViewBinding(EditorTeacherInfoActivity target) {
    // Looks views up from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorTeacherInfoActivity_ViewBinding(final EditorTeacherInfoActivity target, View source) {
    this.target = target;

    target.sdvHead = Utils.findRequiredViewAsType(source, R.id.sdv_head, "field 'sdvHead'", SimpleDraweeView.class);
    View view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onViewClicked'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    viewLlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'", EditText.class);
    // The save button has no field in the activity, so it is only found and given a listener, not
    // cast or stored there.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    viewBtnSave = view;
    // Both listeners forward the clicked view, so onViewClicked tells the two apart by id.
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
    EditorTeacherInfoActivity target = this.target;
    // unbind may run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvHead = null;
    target.llHead = null;
    target.etNickName = null;
    target.etSign = null;

    viewLlHead.setOnClickListener(null);
    viewLlHead = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
