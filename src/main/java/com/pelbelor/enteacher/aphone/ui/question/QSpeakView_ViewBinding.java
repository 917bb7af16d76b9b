/*
 * Binds QSpeakView's five view fields by id and clears them again. The constructors look up each
 * view in the source root, and the lookup fails when a required id is missing or has the wrong
 * type. unbind nulls the fields and the stored target, so a second unbind throws.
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
import com.pelbelor.enteacher.aphone.ui.RecorderVisulizerView;

public class QSpeakView_ViewBinding implements Unbinder
{
  private QSpeakView target;

  @UiThread
  public QSpeakView_ViewBinding(QSpeakView target)
  {
    // Uses the view itself as the lookup root, since QSpeakView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public QSpeakView_ViewBinding(QSpeakView target, View source)
  {
    this.target = target;

    target.mSdvWordImage = Utils.findRequiredViewAsType(source, R.id.sdv_word_image, "field 'mSdvWordImage'", SimpleDraweeView.class);
    target.mTvWordEng = Utils.findRequiredViewAsType(source, R.id.tv_word_eng, "field 'mTvWordEng'", TextView.class);
    target.mRvRecorder = Utils.findRequiredViewAsType(source, R.id.rv_recorder, "field 'mRvRecorder'", RecorderVisulizerView.class);
    target.mLlResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'mLlResult'", LinearLayout.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    QSpeakView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the already-cleared check.
    this.target = null;

    target.mSdvWordImage = null;
    target.mTvWordEng = null;
    target.mRvRecorder = null;
    target.mLlResult = null;
    target.mBtnNext = null;
  }
}
