/*
 * When the user confirms an ActionWarnDialog, builds a cache record for a live course's
 * watermarked replay video and opens LiveCachedActivity with it. The fragment, course, watermark
 * details and display size text are captured when the callback is built. onConfirm therefore uses
 * the values from the time the dialog was set up, except the user id and the timestamp, which it
 * reads when it runs.
 */
package com.pelbelor.enteacher.aphone.fragment.yunjiaoyan.live;

import com.pelbelor.enteacher.aphone.qiaokao.activity.videolive.LiveCachedActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveVideoCacheEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.WatermarkInfo;

import zhl.common.oauth.OauthApplicationLike;

class CacheVideoCallback extends ActionWarnDialog.ActionWarnCallback {
    final LiveListFragment liveListFragment;
    final LiveCourseEntity liveCourseEntity;
    final WatermarkInfo watermarkInfo;
    final String videoSizeStr;

    CacheVideoCallback(final LiveListFragment liveListFragment, ActionWarnDialog dialog, final LiveCourseEntity liveCourseEntity, final WatermarkInfo watermarkInfo, final String videoSizeStr) {
        // ActionWarnCallback is an inner class of ActionWarnDialog, so it must be built bound to a
        // dialog instance through this qualified super call.
        dialog.super();
        this.liveListFragment = liveListFragment;
        this.liveCourseEntity = liveCourseEntity;
        this.watermarkInfo = watermarkInfo;
        this.videoSizeStr = videoSizeStr;
    }

    @Override
    public void onConfirm() {
        LiveVideoCacheEntity entity = new LiveVideoCacheEntity();
        entity.liveId = liveCourseEntity.id;
        entity.videoTitle = liveCourseEntity.title;
        // The numeric size and the video URL come from the watermark info, while the display text
        // is the string the caller passed in.
        entity.videoSize = watermarkInfo.water_mark_video_size;
        entity.videoSizeStr = videoSizeStr;
        // The user id is read at confirm time, not when the dialog was shown.
        entity.userId = OauthApplicationLike.getUserId();
        entity.videoUrl = watermarkInfo.water_mark_replay_video_url;
        entity.courseNo = liveCourseEntity.live_no;
        entity.cacheStatus = 1;
        // The timestamp is the moment of confirmation, in epoch milliseconds.
        entity.time = System.currentTimeMillis();

        // The activity is started from the fragment's host activity as it is when the user
        // confirms.
        LiveCachedActivity.start(liveListFragment.getActivity(), entity);
    }
}
