/*
 * Binds StudentManageActivity's views by id and routes clicks on the name, reset-password, remove
 * and group views to its onViewClicked, which tells them apart by view id. The four clickable
 * views are kept in fields so that unbind can detach their listeners. The phone, claim and
 * operations-layout views are bound without listeners.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class StudentManageActivity_ViewBinding implements Unbinder {
  private StudentManageActivity target;

  private View stuNameView;
  private View resetPwdView;
  private View removeStuView;
  private View groupByView;

  @UiThread
  public StudentManageActivity_ViewBinding(StudentManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentManageActivity_ViewBinding(final StudentManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView split the lookup from the type check so the same view can be
    // kept for its listener; a missing view or a wrong type fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_stu_name, "field 'tvStuName' and method 'onViewClicked'");
    target.tvStuName = Utils.castView(view, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    stuNameView = view;
    // ButterKnife's debouncing listener drops further clicks on any bound view until the main
    // thread has handled the first one, so a fast double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStuTel = Utils.findRequiredViewAsType(source, R.id.tv_stu_tel, "field 'tvStuTel'", TextView.class);
    target.tvStuClaim = Utils.findRequiredViewAsType(source, R.id.tv_stu_claim, "field 'tvStuClaim'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "field 'tvResetPwd' and method 'onViewClicked'");
    target.tvResetPwd = Utils.castView(view, R.id.tv_reset_pwd, "field 'tvResetPwd'", TextView.class);
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_stu, "field 'tvRemoveStu' and method 'onViewClicked'");
    target.tvRemoveStu = Utils.castView(view, R.id.tv_remove_stu, "field 'tvRemoveStu'", TextView.class);
    removeStuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_by, "field 'mTvGroupBy' and method 'onViewClicked'");
    target.mTvGroupBy = Utils.castView(view, R.id.tv_group_by, "field 'mTvGroupBy'", TextView.class);
    groupByView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener; initData hides this layout for teachers who are not the class
    // admin.
    target.ll_student_detail_op = Utils.findRequiredViewAsType(source, R.id.ll_student_detail_op, "field 'll_student_detail_op'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentManageActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStuName = null;
    target.tvStuTel = null;
    target.tvStuClaim = null;
    target.tvResetPwd = null;
    target.tvRemoveStu = null;
    target.mTvGroupBy = null;
    target.ll_student_detail_op = null;

    // The listeners capture target, so detaching them here means the views no longer reference the
    // activity after unbind.
    stuNameView.setOnClickListener(null);
    stuNameView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
    removeStuView.setOnClickListener(null);
    removeStuView = null;
    groupByView.setOnClickListener(null);
    groupByView = null;
  }
}
