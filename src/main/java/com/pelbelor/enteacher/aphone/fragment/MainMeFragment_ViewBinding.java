/*
 * Binds the views of the MainMeFragment layout to the fragment's fields and sends clicks on
 * fourteen views to the fragment's single onViewClicked method. The constructor looks up each view
 * by id under the given root and stores thirteen of them in fragment fields as TextView,
 * LinearLayout, SimpleDraweeView or plain View. It keeps its own references to the fourteen
 * clickable views so their listeners can be detached later. unbind undoes this once, clearing the
 * fragment fields and the listeners, and a second call throws. Both methods are meant to run on
 * the UI thread.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class MainMeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, and that null is how a later call
   * detects that the bindings are already cleared.
   */
  private MainMeFragment target;

  /**
   * Clickable views are held here as well as in the fragment because eleven of the fourteen have
   * no fragment field, and unbind still needs them to remove their listeners.
   */
  private View headManagerView;

  private View puMemberView;

  private View schoolView;

  private View infosView;

  private View topSettingView;

  private View msgView;

  private View customerServiceView;

  private View bcManagerView;

  private View teacherGoldPuView;

  private View stuMemberView;

  private View teacherSpaceView;

  private View shareView;

  private View guliView;

  private View callPhoneView;

  @UiThread
  public MainMeFragment_ViewBinding(final MainMeFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException if the id is missing from source or the
    // view has the wrong type, and the quoted text names the field in that message. A layout that
    // lacks any of these ids therefore fails at bind time rather than later.
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.tvOrgType = Utils.findRequiredViewAsType(source, R.id.tv_org_type, "field 'tvOrgType'", TextView.class);
    target.mTvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mTvSchoolName'", TextView.class);
    target.mTvAgencyName = Utils.findRequiredViewAsType(source, R.id.tv_agency_name, "field 'mTvAgencyName'", TextView.class);
    target.tvApplyForPu = Utils.findRequiredViewAsType(source, R.id.tv_apply_for_pu, "field 'tvApplyForPu'", TextView.class);
    // mIvPoint is bound as a plain View, so any view type under this id is accepted.
    target.mIvPoint = Utils.findRequiredView(source, R.id.iv_point, "field 'mIvPoint'");
    // The view is found once as a plain View and then cast for the field, so the same object fills
    // ivHeadManager and receives the click listener. The description names both uses for the error
    // message.
    View view = Utils.findRequiredView(source, R.id.iv_head_manager, "field 'ivHeadManager' and method 'onViewClicked'");
    target.ivHeadManager = Utils.castView(view, R.id.iv_head_manager, "field 'ivHeadManager'", SimpleDraweeView.class);
    headManagerView = view;
    // Every listener forwards the clicked view to onViewClicked, so the fragment must tell sources
    // apart by view id. The debouncing base ignores a click that arrives before the main thread
    // has run the re-enable step posted by the previous debounced click, on this or any other
    // debounced view, so a fast double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is final so the anonymous listener can capture it. That capture keeps the
        // fragment reachable from the view until unbind removes the listener.
        target.onViewClicked(clickedView);
      }
    });
    target.managerName = Utils.findRequiredViewAsType(source, R.id.manager_name, "field 'managerName'", TextView.class);
    target.ivHeadPu = Utils.findRequiredViewAsType(source, R.id.iv_head_pu, "field 'ivHeadPu'", SimpleDraweeView.class);
    target.tvGoldPu = Utils.findRequiredViewAsType(source, R.id.tv_gold_pu, "field 'tvGoldPu'", TextView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    // The local view variable is reused for each clickable lookup, so its value is copied into a
    // dedicated field before it is reassigned.
    view = Utils.findRequiredView(source, R.id.ll_pu_member, "field 'llPuMember' and method 'onViewClicked'");
    target.llPuMember = Utils.castView(view, R.id.ll_pu_member, "field 'llPuMember'", LinearLayout.class);
    puMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_school, "field 'llSchool' and method 'onViewClicked'");
    target.llSchool = Utils.castView(view, R.id.ll_school, "field 'llSchool'", LinearLayout.class);
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // From here on the clickable views have no fragment field, so only the listener and this
    // binding's own reference are set, and the description mentions only the method.
    view = Utils.findRequiredView(source, R.id.rl_infos, "method 'onViewClicked'");
    infosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_setting, "method 'onViewClicked'");
    topSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "method 'onViewClicked'");
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer_sevice, "method 'onViewClicked'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.BC_manager, "method 'onViewClicked'");
    bcManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_teacher_gold_pu, "method 'onViewClicked'");
    teacherGoldPuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stu_member, "method 'onViewClicked'");
    stuMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_teacher_space, "method 'onViewClicked'");
    teacherSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_guli, "method 'onViewClicked'");
    guliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "method 'onViewClicked'");
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMeFragment target = this.target;
    // target is read into a local and cleared before anything else, so a second unbind fails here
    // instead of touching references that were already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields releases the fragment's hold on the old view hierarchy; fragment
    // code that reads them after unbind gets null.
    target.mTvUserName = null;
    target.tvOrgType = null;
    target.mTvSchoolName = null;
    target.mTvAgencyName = null;
    target.tvApplyForPu = null;
    target.mIvPoint = null;
    target.ivHeadManager = null;
    target.managerName = null;
    target.ivHeadPu = null;
    target.tvGoldPu = null;
    target.tvVip = null;
    target.llPuMember = null;
    target.llSchool = null;

    // Removing each listener breaks the link from view to fragment held by the anonymous
    // listeners, and nulling each reference releases the view from this binding.
    headManagerView.setOnClickListener(null);
    headManagerView = null;
    puMemberView.setOnClickListener(null);
    puMemberView = null;
    schoolView.setOnClickListener(null);
    schoolView = null;
    infosView.setOnClickListener(null);
    infosView = null;
    topSettingView.setOnClickListener(null);
    topSettingView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    bcManagerView.setOnClickListener(null);
    bcManagerView = null;
    teacherGoldPuView.setOnClickListener(null);
    teacherGoldPuView = null;
    stuMemberView.setOnClickListener(null);
    stuMemberView = null;
    teacherSpaceView.setOnClickListener(null);
    teacherSpaceView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    guliView.setOnClickListener(null);
    guliView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
  }
}
