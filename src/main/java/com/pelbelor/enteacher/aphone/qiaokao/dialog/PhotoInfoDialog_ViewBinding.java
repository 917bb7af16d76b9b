/*
 * Connects a PhotoInfoDialog to its inflated layout. The constructor looks up each required view
 * under the given root and stores it in the dialog's fields. It wires four radio buttons to the
 * dialog's onCheckedChange, and the confirm and close views to its onViewClicked. Views that carry
 * a listener are also kept in this object's own fields, so unbind can later detach those
 * listeners. unbind clears the dialog's view fields and every listener set here, and a second call
 * throws.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;

public class PhotoInfoDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. unbind sets this to null, which is how a repeated unbind call is detected.
   */
  private PhotoInfoDialog target;

  /**
   * References to each view that received a listener. They are kept only so unbind can remove that
   * listener without looking the view up again.
   */
  private View rbTemplateLeftTopView;

  private View rbTemplateLeftView;

  private View rbTemplateRightTopView;

  private View rbTemplateRightView;

  private View btnConfirmView;

  private View ivCloseView;

  /**
   * Must run on the main thread. Every lookup is a required one: if an id is absent under source,
   * the lookup throws with the quoted field name in its message, so the layout must contain all
   * fourteen ids.
   */
  @UiThread
  public PhotoInfoDialog_ViewBinding(final PhotoInfoDialog target, View source) {
    this.target = target;

    target.tvSubjectInfo = Utils.findRequiredViewAsType(source, R.id.tv_subject_info, "field 'tvSubjectInfo'", TextView.class);
    target.etSubjectInfo = Utils.findRequiredViewAsType(source, R.id.et_subject_info, "field 'etSubjectInfo'", EditText.class);
    target.tvSubjectTemplate = Utils.findRequiredViewAsType(source, R.id.tv_subject_template, "field 'tvSubjectTemplate'", TextView.class);
    View view;
    // The view is fetched untyped first because it serves two roles: castView checks that it is a
    // RadioButton for the field, and the same object is cast to CompoundButton to attach the check
    // listener.
    view = Utils.findRequiredView(source, R.id.rb_template_left_top, "field 'rbTemplateLeftTop' and method 'onCheckedChange'");
    target.rbTemplateLeftTop = Utils.castView(view, R.id.rb_template_left_top, "field 'rbTemplateLeftTop'", RadioButton.class);
    rbTemplateLeftTopView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires on every change of check state, checking or unchecking, and passes the new state
        // on as the boolean. castParam converts parameter 0 of onCheckedChanged into parameter 0
        // of onCheckedChange as a RadioButton. The analytics tracking call runs after the dialog's
        // handler returns.
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, RadioButton.class), p1);
        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
      }
    });
    // Same pattern for each remaining template button. All four route to the single
    // onCheckedChange, which receives the button that changed as its first argument.
    view = Utils.findRequiredView(source, R.id.rb_template_left, "field 'rbTemplateLeft' and method 'onCheckedChange'");
    target.rbTemplateLeft = Utils.castView(view, R.id.rb_template_left, "field 'rbTemplateLeft'", RadioButton.class);
    rbTemplateLeftView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, RadioButton.class), p1);
        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
      }
    });
    // Bound as a plain field with no listener, so it is not kept for unbind.
    target.templateLeft = Utils.findRequiredViewAsType(source, R.id.template_left, "field 'templateLeft'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_template_right_top, "field 'rbTemplateRightTop' and method 'onCheckedChange'");
    target.rbTemplateRightTop = Utils.castView(view, R.id.rb_template_right_top, "field 'rbTemplateRightTop'", RadioButton.class);
    rbTemplateRightTopView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, RadioButton.class), p1);
        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_template_right, "field 'rbTemplateRight' and method 'onCheckedChange'");
    target.rbTemplateRight = Utils.castView(view, R.id.rb_template_right, "field 'rbTemplateRight'", RadioButton.class);
    rbTemplateRightView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedChange", 0, RadioButton.class), p1);
        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
      }
    });
    target.tvSubjectOf = Utils.findRequiredViewAsType(source, R.id.tv_subject_of, "field 'tvSubjectOf'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // Confirm and close both call onViewClicked with the clicked view, so that method must tell
    // them apart by the view it receives. The debouncing listener suppresses a repeat click that
    // lands before it has re-enabled itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvGradePanel = Utils.findRequiredViewAsType(source, R.id.rv_grade_panel, "field 'rvGradePanel'", RecyclerView.class);
    target.rvSubjectPanel = Utils.findRequiredViewAsType(source, R.id.rv_subject_panel, "field 'rvSubjectPanel'", RecyclerView.class);
  }

  /**
   * Overrides must call through to this method. this.target is cleared before anything else, so
   * the binding counts as cleared even if a later step fails.
   */
  @Override
  @CallSuper
  public void unbind() {
    PhotoInfoDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this the dialog holds no references into the layout, so it must not touch these views
    // once unbind has run.
    target.tvSubjectInfo = null;
    target.etSubjectInfo = null;
    target.tvSubjectTemplate = null;
    target.rbTemplateLeftTop = null;
    target.rbTemplateLeft = null;
    target.templateLeft = null;
    target.rbTemplateRightTop = null;
    target.rbTemplateRight = null;
    target.tvSubjectOf = null;
    target.tvGrade = null;
    target.btnConfirm = null;
    target.ivClose = null;
    target.rvGradePanel = null;
    target.rvSubjectPanel = null;

    ((CompoundButton) rbTemplateLeftTopView).setOnCheckedChangeListener(null);
    // The listener was removed through the saved reference on the line above, so this view no
    // longer calls back into the dialog, and the reference is then dropped.
    rbTemplateLeftTopView = null;
    ((CompoundButton) rbTemplateLeftView).setOnCheckedChangeListener(null);
    rbTemplateLeftView = null;
    ((CompoundButton) rbTemplateRightTopView).setOnCheckedChangeListener(null);
    rbTemplateRightTopView = null;
    ((CompoundButton) rbTemplateRightView).setOnCheckedChangeListener(null);
    rbTemplateRightView = null;
    // Click listeners are removed the same way as the check listeners, so neither kind of view
    // reaches the dialog after unbind.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
