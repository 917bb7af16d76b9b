/*
 * Resolves the title, the "more" label and the three cell containers of a catalog group row into a
 * PictureCatalogAdapter.ItemViewHolder, and releases them on unbind. It follows the same cycle as
 * the child binding: bind in the constructor, then unbind once.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;

public class PictureCatalogAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PictureCatalogAdapter.ItemViewHolder target;

  @UiThread
  public PictureCatalogAdapter$ItemViewHolder_ViewBinding(PictureCatalogAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    // These three containers are the slots the item holder later wraps in child holders, so each
    // id must exist in the row layout.
    target.mItemLeft = Utils.findRequiredViewAsType(source, R.id.item_left, "field 'mItemLeft'", RelativeLayout.class);
    target.mItemCenter = Utils.findRequiredViewAsType(source, R.id.item_center, "field 'mItemCenter'", RelativeLayout.class);
    target.mItemRight = Utils.findRequiredViewAsType(source, R.id.item_right, "field 'mItemRight'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureCatalogAdapter.ItemViewHolder target = this.target;
    // Throws on a repeated unbind because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMore = null;
    target.mItemLeft = null;
    target.mItemCenter = null;
    target.mItemRight = null;
  }
}
