/*
 * Runs a chain of up to three requests on the given activity. execute reports onStart, optionally
 * shows a progress dialog, then fetches the course (563) and the room (564). If the room has
 * started or the course has ended, it sends 704 and opens LiveWatchActivity; otherwise it hides
 * the dialog and leaves the choice to an ActionWarnDialog whose listener holds this request. Every
 * step goes through Step, so any failure or refused answer hides the dialog and ends the chain in
 * callback.onError. Configure with the setters before execute; they return this for chaining.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import com.pelbelor.enteacher.aphone.entity.live.LiveSkipEntity;
import com.pelbelor.enteacher.aphone.entity.live.ReqLive;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * Joins a live by its number: loads the live (563) and its room (564); a live that has not
 * started yet (and has not ended) asks first; then enters the room (704) and opens LiveWatchActivity.
 */
public class JoinLiveRequest {

    /** Callers override the forms they use; onSuccess and onError reach the other names. */
    public static abstract class JoinCallback {
        public void onStart() {
        }

        /**
         * Reaching onJoinSuccess through onSuccess lets a caller override either name and still be
         * called.
         */
        public void onSuccess() {
            onJoinSuccess();
        }

        /**
         * Likewise, onError falls through to onFailure unless it is overridden.
         */
        public void onError(String msg) {
            onFailure(msg);
        }

        public void onJoinSuccess() {
        }

        public void onCancel() {
        }

        public void onFailure(String error) {
        }
    }

    private final BaseActivity activity;
    private final long liveId;
    private final boolean fromIm;
    /**
     * Empty default, so execute can call back even when no callback was set.
     */
    private JoinCallback callback = new JoinCallback() {
    };
    private boolean showDialog = true;
    private boolean cancelable = true;

    private JoinLiveRequest(BaseActivity activity, long liveId, boolean fromIm) {
        this.activity = activity;
        this.liveId = liveId;
        this.fromIm = fromIm;
    }

    public static JoinLiveRequest create(BaseActivity activity, long liveId, boolean fromIm) {
        return new JoinLiveRequest(activity, liveId, fromIm);
    }

    public JoinLiveRequest callback(JoinCallback callback) {
        this.callback = callback;
        return this;
    }

    public JoinLiveRequest setCallback(JoinCallback callback) {
        return callback(callback);
    }

    public JoinLiveRequest setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public JoinLiveRequest setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void start() {
        execute();
    }

    public void execute() {
        callback.onStart();
        if (showDialog) {
            activity.showCancelableProgressDialog(cancelable);
        }
        activity.sendRequest(RequestFactory.create(563, liveId), new Step() {
            @Override
            void onResult(Object data) {
                // Kept final so the nested step can still read the course after the room arrives.
                final LiveCourseEntity course = (LiveCourseEntity) data;
                activity.sendRequest(RequestFactory.create(564, liveId), new Step() {
                    @Override
                    void onResult(Object data) {
                        VoiceLiveRoomEntity room = (VoiceLiveRoomEntity) data;
                        // For example, a room not yet started for a course not ended asks first;
                        // an ended course goes straight in whatever the room reports.
                        if (room.live_status == VoiceLiveRoomEntity.STATUS_STARED || course.live_status == LiveDetialActivity.LIVE_ENDED) {
                            joinLiveRoom(room, course);
                        } else {
                            // Hidden before asking, so the progress dialog does not sit above the
                            // question.
                            activity.hideProgressDialog();
                            ActionWarnDialog dialog = ActionWarnDialog.createWithButtons("直播尚未开始，是否进入直播间等待？", "取消", "进入");
                            dialog.setCallBack(new LiveStartWarnListener(JoinLiveRequest.this, dialog, room, course));
                            dialog.show(activity);
                        }
                    }
                });
            }
        });
    }

    public void joinLiveRoom(final VoiceLiveRoomEntity room, final LiveCourseEntity course) {
        ReqLive reqLive = new ReqLive();
        reqLive.live_id = (int) liveId;
        activity.sendRequest(RequestFactory.create(704, reqLive), new Step() {
            @Override
            void onResult(Object data) {
                // Hidden before leaving for the watch screen; the caller is then told the join
                // succeeded.
                activity.hideProgressDialog();
                // if_sign is read as a flag: only the value 1 counts as true.
                LiveWatchActivity.start(activity, new LiveSkipEntity((int) liveId, course.title, course.template, course.subject_id, course.if_sign == 1), !fromIm);
                callback.onSuccess();
            }
        });
    }

    /** One request of the chain: a failure or a refused answer ends it with the message. */
    private abstract class Step implements RequestCallback2 {
        abstract void onResult(Object data);

        @Override
        public void onSuccess(Request2 request, AbsResult result) {
            // A refused answer is routed to onFailure, so both error paths hide the dialog and
            // report once.
            if (result.getR()) {
                onResult(result.getT());
            } else {
                onFailure(request, result.getMsg());
            }
        }

        @Override
        public void onFailure(Request2 request, String errMsg) {
            // Hides the dialog even when setShowDialog(false) meant none was shown.
            activity.hideProgressDialog();
            callback.onError(errMsg);
        }
    }
}
