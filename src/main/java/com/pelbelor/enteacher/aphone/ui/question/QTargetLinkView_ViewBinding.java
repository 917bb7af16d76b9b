/*
 * Finds the five views of QTargetLinkView by id, assigns them to its annotated fields, and clears
 * those fields on unbind. QTargetLinkView keeps this object as the Unbinder returned by
 * ButterKnife.bind.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class QTargetLinkView_ViewBinding implements Unbinder {
  private QTargetLinkView target;

  @UiThread
  public QTargetLinkView_ViewBinding(QTargetLinkView target) {
    // The view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public QTargetLinkView_ViewBinding(QTargetLinkView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.mSdvTrunkImage = Utils.findRequiredViewAsType(source, R.id.sdv_trunk_image, "field 'mSdvTrunkImage'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_trunk_content, "field 'mTvTitle'", TextView.class);
    target.mLvBody = Utils.findRequiredViewAsType(source, R.id.lv_question_body, "field 'mLvBody'", LinkViewLayout.class);
    target.mLlQuestionbBody = Utils.findRequiredViewAsType(source, R.id.ll_question_body, "field 'mLlQuestionbBody'", LinearLayout.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QTargetLinkView target = this.target;
    // A second unbind throws because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvTrunkImage = null;
    target.mTvTitle = null;
    target.mLvBody = null;
    target.mLlQuestionbBody = null;
    target.mBtnNext = null;
  }
}
