/*
 * Base for presenters that run requests through RequestManager, tagging every request with this
 * presenter's hashCode so cancelAllRequests can cancel all of them with one cancelByTag call. The
 * progress variants first show a ProgressDialogFragment whose cancellation cancels only the
 * request it was shown for.
 */
package com.pelbelor.enteacher.aphone.base;

import android.content.DialogInterface;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.base.BaseActivity;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestManager;
import zhl.common.request.Request2;

/**
 * Base presenter use request
 */
public class RequestPresenter {

    protected void sendRequest(Request2 request, RequestCallback2 l) {
        // The tag ties the request to this instance; a request sent without it would not be
        // reached by cancelAllRequests.
        request.setTag(this.hashCode());
        RequestManager.execute(request, l);
    }

    protected void sendRequestWithProgress(final Request2 request, BaseActivity activity, RequestCallback2 l) {
        // The dialog is shown before the request starts; if the user cancels it, cancelRequest is
        // called on this request alone.
        new ProgressDialogFragment.ProgressDialogBuilder(activity, R.layout.loading_request_default)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelRequest(request);
                    }
                }).show();
        request.setTag(this.hashCode());
        RequestManager.execute(request, l);
    }

    /**
     *
     * @param request 请求
     * @param activity 展示进度条的上下文
     * @param l 请求响应
     * @param content 加载框的标题
     */
    public void sendRequestWithProgressMessage(final Request2 request, BaseActivity activity, RequestCallback2 l, String content) {
        // Same as sendRequestWithProgress, except the dialog also shows content as its message.
        new ProgressDialogFragment.ProgressDialogBuilder(activity, R.layout.loading_request_default)
                .setMessage(content)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelRequest(request);
                    }
                }).show();
        request.setTag(this.hashCode());
        RequestManager.execute(request, l);
    }

    protected void cancelRequest(Request2 request) {

        request.cancel();
    }

    public void cancelAllRequests() {
        // Cancels every request tagged by the three send methods of this instance, whichever
        // callback each was given.
        RequestManager.cancelByTag(this.hashCode());
    }
}
