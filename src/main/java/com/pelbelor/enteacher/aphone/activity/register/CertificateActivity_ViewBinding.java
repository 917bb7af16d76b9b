/*
 * Connects CertificateActivity's view fields to views found under a root view and forwards clicks
 * on eight rows and buttons to onViewClicked; unbind reverses all of it. The single-argument
 * constructor searches the window's decor view. Each clickable view gets its own debouncing
 * listener and is also kept in a field of this class so unbind can detach it. unbind clears target
 * first, so a second call throws IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.activity.register;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.BaseCardView;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class CertificateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is cleared in unbind, and null means the bindings are already
   * gone.
   */
  private CertificateActivity target;

  /**
   * Each view that received a click listener, kept only so unbind can remove that listener.
   */
  private View avatarView;
  private View outerCertView;
  private View innerCertView;
  private View bookView;
  private View schoolView;
  private View submitView;
  private View jobTitleView;
  private View dutiesNameView;

  @UiThread
  public CertificateActivity_ViewBinding(CertificateActivity target) {
    // With no explicit root, the whole window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
    this.target = target;

    // When the id is absent or the view has another type, Utils raises an error whose message uses
    // the quoted field description.
    target.tvOuterTip = Utils.findRequiredViewAsType(source, R.id.tv_outer_tip, "field 'tvOuterTip'", TextView.class);
    target.tvInnerTip = Utils.findRequiredViewAsType(source, R.id.tv_inner_tip, "field 'tvInnerTip'", TextView.class);
    target.mTvAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'mTvAvatar'", TextView.class);
    View view;
    // One lookup serves both the field and the click wiring; castView then checks the type against
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_avatar, "field 'mLlAvatar' and method 'onViewClicked'");
    target.mLlAvatar = Utils.castView(view, R.id.ll_avatar, "field 'mLlAvatar'", LinearLayout.class);
    avatarView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap does
    // not open a screen twice or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCertificationOuter = Utils.findRequiredViewAsType(source, R.id.tv_certification_outer, "field 'mTvCertificationOuter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_certification_outer, "field 'mLlCertificationOuter' and method 'onViewClicked'");
    target.mLlCertificationOuter = Utils.castView(view, R.id.ll_certification_outer, "field 'mLlCertificationOuter'", LinearLayout.class);
    outerCertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCertificationInner = Utils.findRequiredViewAsType(source, R.id.tv_certification_inner, "field 'mTvCertificationInner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_certification_inner, "field 'mLlCertificationInner' and method 'onViewClicked'");
    target.mLlCertificationInner = Utils.castView(view, R.id.ll_certification_inner, "field 'mLlCertificationInner'", LinearLayout.class);
    innerCertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBook = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'mTvBook'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_book, "field 'mLlBook' and method 'onViewClicked'");
    target.mLlBook = Utils.castView(view, R.id.ll_book, "field 'mLlBook'", LinearLayout.class);
    bookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mTvSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_school, "field 'mLlSchool' and method 'onViewClicked'");
    target.mLlSchool = Utils.castView(view, R.id.ll_school, "field 'mLlSchool'", LinearLayout.class);
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button is wired the same way, so repeated taps pass through the debounce before
    // reaching submitCertificate.
    view = Utils.findRequiredView(source, R.id.btn_certificate, "field 'mBtnCertificate' and method 'onViewClicked'");
    target.mBtnCertificate = Utils.castView(view, R.id.btn_certificate, "field 'mBtnCertificate'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvJobTitle = Utils.findRequiredViewAsType(source, R.id.tv_job_title, "field 'mTvJobTitle'", TextView.class);
    target.mTvDutiesName = Utils.findRequiredViewAsType(source, R.id.tv_duties_name, "field 'mTvDutiesName'", TextView.class);
    target.mRlCertificate = Utils.findRequiredViewAsType(source, R.id.rl_certificate, "field 'mRlCertificate'", LinearLayout.class);
    target.mLlFailed = Utils.findRequiredViewAsType(source, R.id.ll_failed, "field 'mLlFailed'", LinearLayout.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    // The re-submit button is bound as a field only; the activity attaches its own listener to it.
    target.mBtnReCertificate = Utils.findRequiredViewAsType(source, R.id.btn_re_certificate, "field 'mBtnReCertificate'", Button.class);
    view = Utils.findRequiredView(source, R.id.ll_job_title, "field 'mLlJobTitle' and method 'onViewClicked'");
    target.mLlJobTitle = Utils.castView(view, R.id.ll_job_title, "field 'mLlJobTitle'", LinearLayout.class);
    jobTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_duties_name, "field 'mLlDutiesName' and method 'onViewClicked'");
    target.mLlDutiesName = Utils.castView(view, R.id.ll_duties_name, "field 'mLlDutiesName'", LinearLayout.class);
    dutiesNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCvCertification = Utils.findRequiredViewAsType(source, R.id.cv_certification, "field 'mCvCertification'", BaseCardView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
  }

  /**
   * Copies target to a local before clearing the field, then nulls every view field so the
   * activity no longer points at views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CertificateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOuterTip = null;
    target.tvInnerTip = null;
    target.mTvAvatar = null;
    target.mLlAvatar = null;
    target.mTvCertificationOuter = null;
    target.mLlCertificationOuter = null;
    target.mTvCertificationInner = null;
    target.mLlCertificationInner = null;
    target.mTvBook = null;
    target.mLlBook = null;
    target.mTvSchool = null;
    target.mLlSchool = null;
    target.mBtnCertificate = null;
    target.mTvTips = null;
    target.mTvJobTitle = null;
    target.mTvDutiesName = null;
    target.mRlCertificate = null;
    target.mLlFailed = null;
    target.mTvReason = null;
    target.mBtnReCertificate = null;
    target.mLlJobTitle = null;
    target.mLlDutiesName = null;
    target.mCvCertification = null;
    target.mRlLoading = null;

    // Removing each listener drops the view's reference to the anonymous listener, which in turn
    // holds the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    outerCertView.setOnClickListener(null);
    outerCertView = null;
    innerCertView.setOnClickListener(null);
    innerCertView = null;
    bookView.setOnClickListener(null);
    bookView = null;
    schoolView.setOnClickListener(null);
    schoolView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    jobTitleView.setOnClickListener(null);
    jobTitleView = null;
    dutiesNameView.setOnClickListener(null);
    dutiesNameView = null;
  }
}
