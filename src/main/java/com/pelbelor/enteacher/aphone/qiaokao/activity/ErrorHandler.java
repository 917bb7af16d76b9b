/*
 * Shows a failure toast and hides the merge activity's progress dialog; MergeTask posts it through
 * runOnUiThread when merging fails.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import com.pelbelor.enteacher.aphone.utils.ToastUtils;

class ErrorHandler implements Runnable {

    final MergeTask mergeTask;

    ErrorHandler(final MergeTask mergeTask) {
        this.mergeTask = mergeTask;
    }

    @Override
    public void run() {
        ToastUtils.show("信息异常");
        mergeTask.activity.hideProgressDialog();
    }
}
