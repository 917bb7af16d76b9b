// Stand-in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction): no platform
// client is reached. share() answers the listener on the main thread: onStart, then onResult for a
// platform whose keys were set in PlatformConfig (the share is kept in UMShareAPI's journal), else
// onError. open() stands for the share board: the first platform of the display list is chosen,
// with the content set for it by setContentList (same order), and shared.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareContent[] contentList = new ShareContent[0];
    private String text;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms == null ? new SHARE_MEDIA[0] : platforms;
        return this;
    }

    public ShareAction setContentList(ShareContent... contents) {
        this.contentList = contents == null ? new ShareContent[0] : contents;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public Activity getActivity() {
        return activity;
    }

    public void open() {
        if (displayList.length == 0) {
            return;
        }
        platform = displayList[0];
        ShareContent content = contentList.length > 0 ? contentList[0] : null;
        if (content != null) {
            text = content.mText;
            media = content.mMedia;
        }
        share();
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart(target);
                }
                if (target != null && PlatformConfig.isConfigured(target)) {
                    UMShareAPI.record(ShareAction.this);
                    if (callback != null) {
                        callback.onResult(target);
                    }
                } else if (callback != null) {
                    callback.onError(target, new Throwable("share platform not configured: " + target));
                }
            }
        });
    }
}
