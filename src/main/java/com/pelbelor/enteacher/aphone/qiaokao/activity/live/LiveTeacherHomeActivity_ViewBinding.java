/*
 * Connects LiveTeacherHomeActivity to its layout. It looks up each bound view by id and stores it
 * in the activity's field, and sends clicks on four views to onViewClicked through debounced
 * listeners. unbind clears every field and listener and may run only once. The click views are
 * also kept in their own fields so unbind can remove their listeners.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.pelbelor.enteacher.aphone.R;

public class LiveTeacherHomeActivity_ViewBinding implements Unbinder {
  private LiveTeacherHomeActivity target;

  /**
   * The fields from here on hold the four clickable views, kept only so unbind can detach their
   * listeners.
   */
  private View viewIbAddLive;

  private View viewSdvHead;

  private View viewTvFansCount;

  private View viewTvBtnClassSchedule;

  @UiThread
  public LiveTeacherHomeActivity_ViewBinding(LiveTeacherHomeActivity target) {
    // Without an explicit root, lookups start from the window's decor view, so the activity's
    // content must be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveTeacherHomeActivity_ViewBinding(final LiveTeacherHomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field or method if the id is
    // missing or the view has the wrong type.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.live_home_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_add_live, "field 'ibAddLive' and method 'onViewClicked'");
    target.ibAddLive = Utils.castView(view, R.id.ib_add_live, "field 'ibAddLive'", ImageButton.class);
    viewIbAddLive = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one burst of taps
    // opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_head, "field 'sdvHead' and method 'onViewClicked'");
    target.sdvHead = Utils.castView(view, R.id.sdv_head, "field 'sdvHead'", SimpleDraweeView.class);
    viewSdvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherType = Utils.findRequiredViewAsType(source, R.id.tv_teacher_type, "field 'tvTeacherType'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fans_count, "field 'tvFansCount' and method 'onViewClicked'");
    target.tvFansCount = Utils.castView(view, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    viewTvFansCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeacherSign = Utils.findRequiredViewAsType(source, R.id.tv_teacher_sign, "field 'tvTeacherSign'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.flTodayLiveCourse = Utils.findRequiredViewAsType(source, R.id.fl_today_live_course, "field 'flTodayLiveCourse'", LinearLayout.class);
    target.vTopLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'vTopLine'");
    // This view gets only a click listener and no activity field, so the activity has no reference
    // to it.
    view = Utils.findRequiredView(source, R.id.tv_btn_class_schedule, "method 'onViewClicked'");
    viewTvBtnClassSchedule = view;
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
    LiveTeacherHomeActivity target = this.target;
    // A second unbind finds target already null and throws, which stops the clean-up from running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.ibAddLive = null;
    target.sdvHead = null;
    target.tvTeacherName = null;
    target.tvTeacherType = null;
    target.llName = null;
    target.tvPraise = null;
    target.tvFansCount = null;
    target.tvTeacherSign = null;
    target.tabLayout = null;
    target.flContainer = null;
    target.srlRefresh = null;
    target.flTodayLiveCourse = null;
    target.vTopLine = null;

    // Listeners are removed before the references are dropped, so no click can reach the released
    // activity.
    viewIbAddLive.setOnClickListener(null);
    viewIbAddLive = null;
    viewSdvHead.setOnClickListener(null);
    viewSdvHead = null;
    viewTvFansCount.setOnClickListener(null);
    viewTvFansCount = null;
    viewTvBtnClassSchedule.setOnClickListener(null);
    viewTvBtnClassSchedule = null;
  }
}
