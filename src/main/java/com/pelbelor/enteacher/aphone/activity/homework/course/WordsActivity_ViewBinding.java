/*
 * Fills WordsActivity's four view fields from the views with matching ids under a root view, and
 * sets them back to null on unbind. The first constructor uses the activity window as that root.
 */
package com.pelbelor.enteacher.aphone.activity.homework.course;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.ui.normal.HackyViewPager;

public class WordsActivity_ViewBinding implements Unbinder {
  private WordsActivity target;

  @UiThread
  public WordsActivity_ViewBinding(WordsActivity target) {
    // Uses the window's decor view as the root, so it works only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordsActivity_ViewBinding(WordsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mBtNext'", Button.class);
    target.mVpWords = Utils.findRequiredViewAsType(source, R.id.vp_words, "field 'mVpWords'", HackyViewPager.class);
    target.mSdvGuide = Utils.findRequiredViewAsType(source, R.id.sdv_guide, "field 'mSdvGuide'", SimpleDraweeView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordsActivity target = this.target;
    // A second unbind throws, because the target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtNext = null;
    target.mVpWords = null;
    target.mSdvGuide = null;
    target.mRlLoading = null;
  }
}
