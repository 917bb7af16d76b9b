/*
 * Copies four views of a WordFragment, found by id in the given root view, into the fragment's
 * fields and clears those fields again on unbind. Each lookup throws, naming the field, when the
 * id is missing or the view has another type. The binding can be cleared only once.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.normal.ScratchImageView;

public class WordFragment_ViewBinding implements Unbinder {
  private WordFragment target;

  @UiThread
  public WordFragment_ViewBinding(WordFragment target, View source) {
    this.target = target;

    target.mTvSentence = Utils.findRequiredViewAsType(source, R.id.tv_sentence, "field 'mTvSentence'", TextView.class);
    target.mSdvWordImage = Utils.findRequiredViewAsType(source, R.id.sdv_word_image, "field 'mSdvWordImage'", ScratchImageView.class);
    target.mTvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'mTvWord'", TextView.class);
    target.mTvWordInfo = Utils.findRequiredViewAsType(source, R.id.tv_word_info, "field 'mTvWordInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any second unbind call fail the null check
    // above.
    this.target = null;

    target.mTvSentence = null;
    target.mSdvWordImage = null;
    target.mTvWord = null;
    target.mTvWordInfo = null;
  }
}
