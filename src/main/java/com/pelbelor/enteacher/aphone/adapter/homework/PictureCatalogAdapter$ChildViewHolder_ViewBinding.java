/*
 * Looks up the five views of one catalog cell by id and stores them in a
 * PictureCatalogAdapter.ChildViewHolder, then clears them again on unbind. The constructor fills
 * the fields, and unbind may run only once after that.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class PictureCatalogAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private PictureCatalogAdapter.ChildViewHolder target;

  @UiThread
  public PictureCatalogAdapter$ChildViewHolder_ViewBinding(PictureCatalogAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.mSdvItemImg = Utils.findRequiredViewAsType(source, R.id.sdv_item_img, "field 'mSdvItemImg'", SimpleDraweeView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'mTvItemTitle'", TextView.class);
    target.mTvItemHint = Utils.findRequiredViewAsType(source, R.id.tv_item_hint, "field 'mTvItemHint'", TextView.class);
    target.mIvHadAssign = Utils.findRequiredViewAsType(source, R.id.iv_had_assign, "field 'mIvHadAssign'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureCatalogAdapter.ChildViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.mSdvItemImg = null;
    target.mTvTag = null;
    target.mTvItemTitle = null;
    target.mTvItemHint = null;
    target.mIvHadAssign = null;
  }
}
