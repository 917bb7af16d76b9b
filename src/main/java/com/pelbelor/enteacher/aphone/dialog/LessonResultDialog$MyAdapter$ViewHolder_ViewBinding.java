/*
 * Copies the four row views of a lesson result item (English text, Chinese text, score and speaker
 * icon) from an inflated row view into a ViewHolder's fields, and nulls them again on unbind. Each
 * lookup is required, so a row layout missing one of these ids fails at bind time.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class LessonResultDialog$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LessonResultDialog.MyAdapter.ViewHolder target;

  @UiThread
  public LessonResultDialog$MyAdapter$ViewHolder_ViewBinding(
      LessonResultDialog.MyAdapter.ViewHolder target, View source) {
    // Stored so that unbind can later null the fields of this same holder.
    this.target = target;

    target.tvEn = Utils.findRequiredViewAsType(source, R.id.tv_en, "field 'tvEn'", TextView.class);
    target.tvCn = Utils.findRequiredViewAsType(source, R.id.tv_cn, "field 'tvCn'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.ivSpeaker = Utils.findRequiredViewAsType(source, R.id.iv_speaker, "field 'ivSpeaker'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonResultDialog.MyAdapter.ViewHolder target = this.target;
    // The holder reference is kept only until the first unbind, so a second call finds it null and
    // throws; unbinding works once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEn = null;
    target.tvCn = null;
    target.tvScore = null;
    target.ivSpeaker = null;
  }
}
