/*
 * Handles confirmation of a video description dialog: text containing emoji is rejected with a
 * toast and the dialog stays open; otherwise the description is stored on the entity, the upload
 * is started through the fragment, and the dialog is closed.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import com.pelbelor.enteacher.aphone.qiaokao.dialog.UploadDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmojiUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

class VideoDescriptionCallback extends UploadDialog.UploadCallback {
    final ProblemVideoFragment fragment;
    final TaskVideoEntity taskVideoEntity;
    final RecordedTaskVideo.TaskVideo adapterVideo;
    final UploadDialog dialog;

    VideoDescriptionCallback(final ProblemVideoFragment fragment, UploadDialog outerDialog, final TaskVideoEntity taskVideoEntity, final RecordedTaskVideo.TaskVideo adapterVideo, final UploadDialog dialog) {
        // UploadCallback is an inner class of UploadDialog, so outerDialog supplies the enclosing
        // instance, while dialog is kept separately for dismissing.
        outerDialog.super();
        this.fragment = fragment;
        this.taskVideoEntity = taskVideoEntity;
        this.adapterVideo = adapterVideo;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String inputValue) {
        // With a null entity, confirm does nothing and the dialog stays open.
        if (taskVideoEntity != null) {
            if (EmojiUtils.containsEmoji(inputValue)) {
                ToastUtils.showTextToast("视频描述包含不支持字符");
                return;
            }
            // The description is set before the upload starts, so uploadVideo sees the new text.
            taskVideoEntity.video_des = inputValue;
            fragment.uploadVideo(adapterVideo, taskVideoEntity);
            dialog.dismiss();
        }
    }
}
