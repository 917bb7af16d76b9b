/*
 * Binds the loading view, the video player and the remark text into DubbingPreviewActivity by ID.
 * Construction fails if any of them is missing or has the wrong type. unbind() only nulls the
 * three fields, because no listeners are attached here. A second call throws
 * IllegalStateException.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.DownloadVideoPlayer;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class DubbingPreviewActivity_ViewBinding implements Unbinder {
    private DubbingPreviewActivity target;

    @UiThread
    public DubbingPreviewActivity_ViewBinding(DubbingPreviewActivity target) {
        // The decor view is searched as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DubbingPreviewActivity_ViewBinding(DubbingPreviewActivity target, View source) {
        this.target = target;

        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RequestLoadingView.class);
        target.downloadVideoPlayer = Utils.findRequiredViewAsType(source, R.id.jc_video_player, "field 'downloadVideoPlayer'", DownloadVideoPlayer.class);
        target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DubbingPreviewActivity target = this.target;
        // Clearing target before nulling the fields makes any repeated unbind fail immediately.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlLoading = null;
        target.downloadVideoPlayer = null;
        target.mTvRemark = null;
    }
}
