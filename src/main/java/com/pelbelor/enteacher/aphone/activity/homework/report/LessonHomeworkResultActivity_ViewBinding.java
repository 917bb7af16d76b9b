/*
 * Connects LessonHomeworkResultActivity to its layout by storing the back arrow, pager, menu row,
 * score row and score text in its five fields. The lookups run by id in the given source view, and
 * unbind sets all five fields back to null.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LessonHomeworkResultActivity_ViewBinding implements Unbinder {
  private LessonHomeworkResultActivity target;

  @UiThread
  public LessonHomeworkResultActivity_ViewBinding(LessonHomeworkResultActivity target) {
    // With no view given, the activity's decor view is used as the root searched for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonHomeworkResultActivity_ViewBinding(LessonHomeworkResultActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has a different type, so the layout must
    // contain all five views.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mVpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mVpContainer'", ViewPager.class);
    target.mLlMenuMore = Utils.findRequiredViewAsType(source, R.id.ll_menu_more, "field 'mLlMenuMore'", LinearLayout.class);
    target.mLlScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'mLlScore'", LinearLayout.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonHomeworkResultActivity target = this.target;
    // Guards against a second unbind; target is cleared before the fields so the activity no
    // longer holds these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mVpContainer = null;
    target.mLlMenuMore = null;
    target.mLlScore = null;
    target.mTvScore = null;
  }
}
