/*
 * Sends class transfer, unbind and cancel-application requests for one message and reports the
 * outcome to a HomeworkResultListener. Each public action records its pending value in one of
 * three fields and resets the other two, then sends request type 213 through sendDisposeRequest.
 * onSuccess passes whichever field is not -1 to onResult, or passes the server message to
 * onFailed. The pending state is shared, so a second action started before the first responds
 * overwrites it and both responses report the second value. After cancelAllRequests the listener
 * is dropped and later callbacks report nothing.
 */
package com.pelbelor.enteacher.aphone.base;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import com.pelbelor.enteacher.aphone.homework.callback.HomeworkResultListener;

/**
 * 班级转让和解绑以及撤销转让
 */
public class ClassTransferPresenter extends RequestPresenter implements RequestCallback2 {

    private HomeworkResultListener commonView;
    private BaseActivity activity;

    public static final int ACTION_UNBIND = 1;
    public static final int ACTION_TRANSFER = 2;
    public static final int ACTION_CANCEL = 4;

    /**
     * -1 means not pending; after any public action at most one of these three holds another
     * value.
     */
    private int pendingDisposeResult = -1;
    private int pendingUnbindState = -1;
    private int pendingCancelState = -1;

    public ClassTransferPresenter(BaseActivity activity, HomeworkResultListener commonView) {
        this.commonView = commonView;
        this.activity = activity;
    }

    @Override
    public void cancelAllRequests() {
        super.cancelAllRequests();
        // Dropping the listener makes any response that still arrives after cancellation a no-op
        // in onSuccess and onFailure.
        if (commonView != null) {
            commonView = null;
        }
    }

    private void sendDisposeRequest(int receiver_id, String subject,int disposeResult) {
        // With an activity the request runs under a cancellable progress dialog; without one it is
        // sent with no UI.
        if (activity != null) {
            sendRequestWithProgress(RequestFactory.create(213, receiver_id, subject,disposeResult), activity, this);
        } else {
            sendRequest(RequestFactory.create(213, receiver_id, subject,disposeResult), this);
        }
    }

    private void sendSidRequest(int message_id) {
        if (activity != null) {
            sendRequestWithProgress(RequestFactory.create(219, message_id), activity, this);
        } else {
            sendRequest(RequestFactory.create(219, message_id), this);
        }
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        int requestCode = request.getType();
        if (requestCode == 213 || requestCode == 219) {
            if (commonView != null) {
                // Checked in a fixed order, and each action resets the other two fields, so only
                // the current action's value is sent. Example: unbindClass leaves
                // pendingUnbindState at 1, so onResult(1) is called. If transferClass was given
                // -1, all three fields are -1 and nothing is reported.
                if (result.getR()) {
                    if (pendingDisposeResult != -1){
                        commonView.onResult(pendingDisposeResult);
                    }else if (pendingUnbindState != -1){
                        commonView.onResult(pendingUnbindState);
                    }else if (pendingCancelState != -1){
                        commonView.onResult(pendingCancelState);
                    }
                } else {
                    commonView.onFailed(result.getMsg());
                }
            }
        }
    }


    @Override
    public void onFailure(Request2 request, String msg) {
        if (commonView != null) {
            commonView.onFailed(msg);
        }
    }

    /**
     *  处理班级转让
     * @param message_id  消息id
     * @param disposeResult 状态
     */
    public void transferClass(int message_id, int disposeResult) {
        // State is set before sending because onSuccess reads it when the response arrives.
        pendingDisposeResult = disposeResult;
        pendingUnbindState = -1;
        pendingCancelState = -1;
        sendDisposeRequest(message_id, "班级转让",disposeResult);
    }

    /**
     *  解除绑定
     * @param message_id  消息id
     */
    public void unbindClass(int message_id) {
        pendingUnbindState = ACTION_UNBIND;
        pendingDisposeResult = -1;
        pendingCancelState = -1;
        sendDisposeRequest(message_id, "解除绑定",ACTION_UNBIND);
    }
    /**
     * 撤销申请
     *
     * @param message_id 消息id
     */
    public void cancelApply(int message_id) {
        pendingCancelState = ACTION_CANCEL;
        pendingDisposeResult = -1;
        pendingUnbindState = -1;
        sendDisposeRequest(message_id, "撤销申请", ACTION_CANCEL);
    }


}
