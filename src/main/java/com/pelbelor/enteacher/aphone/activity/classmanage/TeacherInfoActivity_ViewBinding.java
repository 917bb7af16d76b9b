/*
 * Connects TeacherInfoActivity's annotated fields to the views in its layout, and the permission
 * row's click to onViewClicked, then undoes both on unbind. The one-argument constructor searches
 * the activity's decor view. Each lookup is required, so a missing id or a wrong view type fails
 * at bind time with the field name in the message. unbind may run only once, because the target is
 * cleared first and a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class TeacherInfoActivity_ViewBinding implements Unbinder {
  private TeacherInfoActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View clickView;

  @UiThread
  public TeacherInfoActivity_ViewBinding(TeacherInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherInfoActivity_ViewBinding(final TeacherInfoActivity target, View source) {
    this.target = target;

    target.imgTeacherinfo = Utils.findRequiredViewAsType(source, R.id.img_teacherinfo, "field 'imgTeacherinfo'", SimpleDraweeView.class);
    target.tvTeacherinfoTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacherinfo_teacherName, "field 'tvTeacherinfoTeacherName'", TextView.class);
    target.tvTeacherSchooltitle = Utils.findRequiredViewAsType(source, R.id.tv_teacher_schooltitle, "field 'tvTeacherSchooltitle'", TextView.class);
    target.tvTeacherinfoSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_teacherinfo_schoolName, "field 'tvTeacherinfoSchoolName'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.rl_authSetting, "field 'rlAuthSetting' and method 'onViewClicked'");
    target.rlAuthSetting = Utils.castView(view, R.id.rl_authSetting, "field 'rlAuthSetting'", RelativeLayout.class);
    clickView = view;
    // The debouncing listener drops taps that arrive too soon after a previous one, so a quick
    // double tap doesn't open permission settings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTeacherinfoShouke = Utils.findRequiredViewAsType(source, R.id.tv_teacherinfo_shouke, "field 'tvTeacherinfoShouke'", TextView.class);
    target.recyclerTeacherinfo = Utils.findRequiredViewAsType(source, R.id.recycler_teacherinfo, "field 'recyclerTeacherinfo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    target.imgTeacherinfo = null;
    target.tvTeacherinfoTeacherName = null;
    target.tvTeacherSchooltitle = null;
    target.tvTeacherinfoSchoolName = null;
    target.rlAuthSetting = null;
    target.tvTeacherinfoShouke = null;
    target.recyclerTeacherinfo = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
