/*
 * Connects HomeSchoolFragment to its layout: the constructor looks up each required view by id,
 * stores it in the fragment's field, and routes clicks on five views to onViewClicked. unbind
 * reverses this, nulling the fragment's view fields and detaching every click listener, and may
 * run only once.
 */
package com.pelbelor.enteacher.aphone.fragment.homeschool;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class HomeSchoolFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private HomeSchoolFragment target;

  /**
   * Views with click listeners are kept here so unbind can detach them after the fragment's fields
   * are cleared.
   */
  private View viewTvClassNo;

  private View viewCvInviteParent;

  private View viewCvSendMessage;

  private View viewCvRecommendArticle;

  private View viewAddParents;

  @UiThread
  public HomeSchoolFragment_ViewBinding(final HomeSchoolFragment target, View source) {
    this.target = target;

    // Reused for each view that needs a click listener.
    View view;
    // tv_class_no is both a field and a click target, so it is found once and then cast; the
    // description string appears in the exception thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_class_no, "field 'mTvClassNo' and method 'onViewClicked'");
    target.mTvClassNo = Utils.castView(view, R.id.tv_class_no, "field 'mTvClassNo'", TextView.class);
    viewTvClassNo = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Combines lookup and cast, throwing when the view is absent or of another type.
    target.mIdParentCount = Utils.findRequiredViewAsType(source, R.id.id_parent_count, "field 'mIdParentCount'", TextView.class);
    target.mRvConversation = Utils.findRequiredViewAsType(source, R.id.rv_conversation, "field 'mRvConversation'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mLoadingView'", RequestLoadingView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.sv_empty = Utils.findRequiredViewAsType(source, R.id.sv_empty, "field 'sv_empty'", ScrollView.class);
    // The remaining click targets have no field, only a listener.
    view = Utils.findRequiredView(source, R.id.cv_invite_parent, "method 'onViewClicked'");
    viewCvInviteParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_send_message, "method 'onViewClicked'");
    viewCvSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_recommend_article, "method 'onViewClicked'");
    viewCvRecommendArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_parents, "method 'onViewClicked'");
    viewAddParents = view;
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
    HomeSchoolFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views it no longer shows.
    target.mTvClassNo = null;
    target.mIdParentCount = null;
    target.mRvConversation = null;
    target.mLoadingView = null;
    target.mSrlRefresh = null;
    target.mEtSearch = null;
    target.sv_empty = null;

    // Detaching the listeners drops the views' references to the fragment.
    viewTvClassNo.setOnClickListener(null);
    viewTvClassNo = null;
    viewCvInviteParent.setOnClickListener(null);
    viewCvInviteParent = null;
    viewCvSendMessage.setOnClickListener(null);
    viewCvSendMessage = null;
    viewCvRecommendArticle.setOnClickListener(null);
    viewCvRecommendArticle = null;
    viewAddParents.setOnClickListener(null);
    viewAddParents = null;
  }
}
