/*
 * Confirm callback of a warning dialog that enters a voice live room on the detail activity.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;

class RoomEnterAction extends ActionWarnDialog.ActionWarnCallback {

    private final VoiceLiveRoomEntity liveRoomEntity;
    private final LiveDetialActivity activity;

    RoomEnterAction(LiveDetialActivity activity, ActionWarnDialog dialog, VoiceLiveRoomEntity liveRoomEntity) {
        // The enclosing dialog instance is needed because ActionWarnCallback is an inner class of
        // ActionWarnDialog.
        dialog.super();
        this.activity = activity;
        this.liveRoomEntity = liveRoomEntity;
    }

    @Override
    public void onConfirm() {
        // Passes along the room entity given at construction.
        activity.enterVoiceRoom(liveRoomEntity);
    }
}
