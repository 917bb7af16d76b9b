/*
 * Fills `QGapFillingView`'s four view fields by id from a source view and clears them on unbind.
 * Each `findRequiredViewAsType` call throws if its id is missing or the view has a different type,
 * so the inflated gap-filling layout must provide all four. `unbind` nulls `target` first and
 * throws `IllegalStateException` if called again.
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

public class QGapFillingView_ViewBinding implements Unbinder {
  private QGapFillingView target;

  @UiThread
  public QGapFillingView_ViewBinding(QGapFillingView target) {
    // With no separate source, the ids are looked up inside the target view itself.
    this(target, target);
  }

  @UiThread
  public QGapFillingView_ViewBinding(QGapFillingView target, View source) {
    this.target = target;

    target.mSdvTrunkImage = Utils.findRequiredViewAsType(source, R.id.sdv_trunk_image, "field 'mSdvTrunkImage'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_trunk_content, "field 'mTvTitle'", TextView.class);
    target.mLlArrows = Utils.findRequiredViewAsType(source, R.id.ll_arrows, "field 'mLlArrows'", LinearLayout.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QGapFillingView target = this.target;
    // This guard makes `unbind` single-use; afterwards all four fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvTrunkImage = null;
    target.mTvTitle = null;
    target.mLlArrows = null;
    target.mBtnNext = null;
  }
}
