/*
 * Confirm callback of a cache warning dialog. On confirm it fills a LiveVideoCacheEntity from the
 * detail activity and the watermarked replay info, then opens LiveCachedActivity with that entry.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.activity.videolive.LiveCachedActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveVideoCacheEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.WatermarkInfo;

import zhl.common.oauth.OauthApplicationLike;

class CacheConfirmAction extends ActionWarnDialog.ActionWarnCallback {

    private final String videoSizeStr;
    private final LiveDetialActivity activity;
    private final WatermarkInfo watermarkInfo;

    CacheConfirmAction(LiveDetialActivity activity, ActionWarnDialog dialog, WatermarkInfo watermarkInfo, String videoSizeStr) {
        // ActionWarnCallback is an inner class of ActionWarnDialog, so the superclass constructor
        // needs the dialog as its enclosing instance.
        dialog.super();
        this.activity = activity;
        this.watermarkInfo = watermarkInfo;
        this.videoSizeStr = videoSizeStr;
    }

    @Override
    public void onConfirm() {
        // Size and URL come from the watermarked replay, while the title and course number come
        // from the activity's live info. The time stamp is the moment of confirmation.
        LiveVideoCacheEntity entity = new LiveVideoCacheEntity();
        entity.liveId = (activity.liveId);
        entity.videoTitle = (activity.liveInfo.title);
        entity.videoSize = (watermarkInfo.water_mark_video_size);
        entity.videoSizeStr = (videoSizeStr);
        entity.userId = (OauthApplicationLike.getUserId());
        entity.videoUrl = (watermarkInfo.water_mark_replay_video_url);
        entity.courseNo = (activity.liveInfo.live_no);
        entity.cacheStatus = (1);
        entity.time = System.currentTimeMillis();
        LiveCachedActivity.start(activity, entity);
    }
}
