/*
 * When the user confirms an ActionWarnDialog, asks the LiveListFragment to enter the given live
 * room for the given course. The room and course are captured when the callback is created.
 */
package com.pelbelor.enteacher.aphone.fragment.yunjiaoyan.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;

class EnterLiveRoomCallback extends ActionWarnDialog.ActionWarnCallback {
    final LiveListFragment liveListFragment;
    final VoiceLiveRoomEntity liveRoomEntity;
    final LiveCourseEntity liveCourseEntity;

    EnterLiveRoomCallback(final LiveListFragment liveListFragment, ActionWarnDialog actionWarnDialog, final VoiceLiveRoomEntity liveRoomEntity, final LiveCourseEntity liveCourseEntity) {
        // The qualified super call binds this callback to the dialog instance, because
        // ActionWarnCallback is an inner class of ActionWarnDialog.
        actionWarnDialog.super();
        this.liveListFragment = liveListFragment;
        this.liveRoomEntity = liveRoomEntity;
        this.liveCourseEntity = liveCourseEntity;
    }

    @Override
    public void onConfirm() {
        liveListFragment.enterLiveRoom(liveRoomEntity, liveCourseEntity);
    }
}
