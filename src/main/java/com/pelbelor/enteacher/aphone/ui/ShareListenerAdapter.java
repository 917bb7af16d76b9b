/*
 * Share listener base whose cancel and error callbacks do nothing, leaving onResult for subclasses
 * to implement.
 */
package com.pelbelor.enteacher.aphone.ui;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class ShareListenerAdapter implements UMShareListener {
  @Override
  public abstract void onResult(SHARE_MEDIA share_media);

  @Override
  public void onCancel(SHARE_MEDIA share_media) {
  }

  @Override
  public void onError(SHARE_MEDIA share_media, Throwable throwable) {
  }
}
