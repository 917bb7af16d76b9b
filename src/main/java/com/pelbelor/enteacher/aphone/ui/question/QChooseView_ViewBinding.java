/*
 * Fills the four @BindView fields of a QChooseView with views found by id under a source view, and
 * clears them on unbind. The one-argument constructor searches the target view itself. Each lookup
 * is required to find a view of the declared type.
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

public class QChooseView_ViewBinding implements Unbinder {
  private QChooseView target;

  @UiThread
  public QChooseView_ViewBinding(QChooseView target) {
    this(target, target);
  }

  @UiThread
  public QChooseView_ViewBinding(QChooseView target, View source) {
    this.target = target;

    target.mSdvTrunkImage = Utils.findRequiredViewAsType(source, R.id.sdv_trunk_image, "field 'mSdvTrunkImage'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_trunk_content, "field 'mTvTitle'", TextView.class);
    target.mLlArrows = Utils.findRequiredViewAsType(source, R.id.ll_arrows, "field 'mLlArrows'", LinearLayout.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before the fields are cleared, so a second unbind call throws
    // IllegalStateException.
    QChooseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvTrunkImage = null;
    target.mTvTitle = null;
    target.mLlArrows = null;
    target.mBtnNext = null;
  }
}
