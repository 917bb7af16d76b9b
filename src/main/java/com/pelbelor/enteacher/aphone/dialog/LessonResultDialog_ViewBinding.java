/*
 * Copies the close icon, sentence list and outer layout of the lesson result dialog into the
 * dialog's fields from its window view, and nulls them on unbind. Each lookup is required, so a
 * missing id fails at bind time, and unbind throws if it is called a second time.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LessonResultDialog_ViewBinding implements Unbinder {
  private LessonResultDialog target;

  @UiThread
  public LessonResultDialog_ViewBinding(LessonResultDialog target, View source) {
    // Kept so that unbind clears the fields of the same dialog, and set to null on the first
    // unbind.
    this.target = target;

    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mLvSentence = Utils.findRequiredViewAsType(source, R.id.lv_sentence, "field 'mLvSentence'", ListView.class);
    target.ll_dialog_lesson = Utils.findRequiredViewAsType(source, R.id.ll_dialog_lesson, "field 'll_dialog_lesson'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mLvSentence = null;
    target.ll_dialog_lesson = null;
  }
}
