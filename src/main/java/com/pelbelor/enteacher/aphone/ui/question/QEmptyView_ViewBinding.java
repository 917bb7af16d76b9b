/*
 * Fills `QEmptyView`'s seven view fields by id from a source view and clears them again on unbind.
 * Each lookup uses `findRequiredViewAsType`, which throws if the id is absent or the view has
 * another type, so the layout `QEmptyView` inflates must contain all seven ids with matching
 * types. `unbind` works once; a second call throws `IllegalStateException` because `target` is
 * cleared first.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class QEmptyView_ViewBinding implements Unbinder {
  private QEmptyView target;

  @UiThread
  public QEmptyView_ViewBinding(QEmptyView target) {
    // With no separate source, the target view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public QEmptyView_ViewBinding(QEmptyView target, View source) {
    this.target = target;

    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mTvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mSdvRequestLoading = Utils.findRequiredViewAsType(source, R.id.sdv_request_loading, "field 'mSdvRequestLoading'", SimpleDraweeView.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QEmptyView target = this.target;
    // Reading and then nulling `target` is what makes `unbind` single-use; after it, all seven
    // fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mTvRetry = null;
    target.mLlEmpty = null;
    target.mSdvRequestLoading = null;
    target.mTvLoading = null;
    target.mLlLoading = null;
    target.mRlLoading = null;
  }
}
