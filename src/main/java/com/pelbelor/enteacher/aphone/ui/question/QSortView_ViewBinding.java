/*
 * Looks up each of the seven views by id in source and assigns it to the matching QSortView field.
 * It uses ButterKnife's findOptionalViewAsType, so a missing view leaves its field null. unbind
 * clears those fields and the target, and a second call throws IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.FlowLayout;

public class QSortView_ViewBinding implements Unbinder {
  private QSortView target;

  @UiThread
  public QSortView_ViewBinding(QSortView target) {
    // The view itself serves as the root to search.
    this(target, target);
  }

  @UiThread
  public QSortView_ViewBinding(QSortView target, View source) {
    this.target = target;

    target.mFlMirror = Utils.findOptionalViewAsType(source, R.id.fl_mirror, "field 'mFlMirror'", FlowLayout.class);
    target.mIvTrunk = Utils.findOptionalViewAsType(source, R.id.iv_trunk, "field 'mIvTrunk'", SimpleDraweeView.class);
    target.mTvTrunk = Utils.findOptionalViewAsType(source, R.id.tv_trunk, "field 'mTvTrunk'", TextView.class);
    target.mLlTrunk = Utils.findOptionalViewAsType(source, R.id.ll_trunk, "field 'mLlTrunk'", LinearLayout.class);
    target.mFlMain = Utils.findOptionalViewAsType(source, R.id.fl_main, "field 'mFlMain'", FlowLayout.class);
    target.mScrollView = Utils.findOptionalViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mBtnNext = Utils.findOptionalViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QSortView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the null check above catches a repeated unbind.
    this.target = null;

    target.mFlMirror = null;
    target.mIvTrunk = null;
    target.mTvTrunk = null;
    target.mLlTrunk = null;
    target.mFlMain = null;
    target.mScrollView = null;
    target.mBtnNext = null;
  }
}
