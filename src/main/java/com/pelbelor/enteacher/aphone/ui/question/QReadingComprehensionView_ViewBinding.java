/*
 * Binds the five view fields of QReadingComprehensionView by resource id from a source view, and
 * unbind sets them back to null. The single-argument constructor uses the target itself as the
 * source view, which is how ButterKnife.bind(this) in init reaches it.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class QReadingComprehensionView_ViewBinding implements Unbinder {
  private QReadingComprehensionView target;

  @UiThread
  public QReadingComprehensionView_ViewBinding(QReadingComprehensionView target) {
    this(target, target);
  }

  @UiThread
  public QReadingComprehensionView_ViewBinding(QReadingComprehensionView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the source view or its view has a
    // different type, so the layout must contain all five views.
    target.mTvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'mTvBody'", TextView.class);
    target.mRlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'mRlBody'", RelativeLayout.class);
    target.mTvQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_question_count, "field 'mTvQuestionCount'", TextView.class);
    target.mVpQuestions = Utils.findRequiredViewAsType(source, R.id.vp_questions, "field 'mVpQuestions'", QViewPager.class);
    target.mQbvBottom = Utils.findRequiredViewAsType(source, R.id.qbv_bottom, "field 'mQbvBottom'", QBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QReadingComprehensionView target = this.target;
    // A second unbind fails, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBody = null;
    target.mRlBody = null;
    target.mTvQuestionCount = null;
    target.mVpQuestions = null;
    target.mQbvBottom = null;
  }
}
