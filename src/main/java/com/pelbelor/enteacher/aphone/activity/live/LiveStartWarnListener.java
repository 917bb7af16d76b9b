/*
 * Defers joining a voice live room until the user confirms a warning dialog. The constructor
 * captures the request object and both entities, and onConfirm hands them to joinLiveRoom
 * unchanged.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;

/**
 * 警告弹窗确认后的回调
 */
class LiveStartWarnListener extends ActionWarnDialog.ActionWarnCallback {

    private final JoinLiveRequest joinLiveRequest;
    private final VoiceLiveRoomEntity liveRoomEntity;
    private final LiveCourseEntity liveCourseEntity;

    LiveStartWarnListener(final JoinLiveRequest joinLiveRequest, ActionWarnDialog dialog, final VoiceLiveRoomEntity liveRoomEntity, final LiveCourseEntity liveCourseEntity) {
        // ActionWarnCallback is an inner class of ActionWarnDialog, so this qualified super call
        // ties the new callback to the given dialog instance.
        dialog.super();
        this.joinLiveRequest = joinLiveRequest;
        this.liveRoomEntity = liveRoomEntity;
        this.liveCourseEntity = liveCourseEntity;
    }

    @Override
    public void onConfirm() {
        joinLiveRequest.joinLiveRoom(liveRoomEntity, liveCourseEntity);
    }

}
