/*
 * Receives the result of submitting a new gesture password. On success it opens the video live
 * course detail for the activity's live id, marks the secret status as open in the teacher cache,
 * and closes the activity. Failures go to GestureErrorHandler.
 */
package com.pelbelor.enteacher.aphone.qiaokao.gesture.activity;

import com.pelbelor.enteacher.aphone.qiaokao.activity.videolive.VideoLiveCourseDetailActivity;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.GestureErrorHandler;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.lockpattern.GestureLockHelper;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TeacherInfoCache;

class SetPwdSuccessListener implements GestureLockHelper.GestureLockCallback {

    /**
     * Reaches the activity through the action, which holds it.
     */
    final ConfirmWarnAction action;

    SetPwdSuccessListener(ConfirmWarnAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess() {
        // 跳转到详情页面
        VideoLiveCourseDetailActivity.start(action.activity, action.activity.liveId);
        TeacherInfoCache.setSecretStatus(TeacherInfoCache.STATUS_OPEN);
        action.activity.finish();
    }

    @Override
    public void onFailed(String err) {
        // Passes this listener to the handler together with the error message.
        GestureErrorHandler.handleFailure(this, err);
    }
}
