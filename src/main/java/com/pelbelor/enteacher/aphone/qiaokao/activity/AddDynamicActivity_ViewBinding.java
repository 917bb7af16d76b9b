/*
 * Binds the views of AddDynamicActivity to its fields and wires six of them to the activity's
 * single click handler. The constructor looks each view up under a given root and casts it to the
 * field's type. It keeps its own reference to every clickable view. unbind reverses this and may
 * run only once. After it, the activity's view fields are null and no listener still points back
 * at the activity.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class AddDynamicActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private AddDynamicActivity target;

    /**
     * Kept so unbind can detach the click listeners after the activity's own fields have been
     * nulled.
     */
    private View sdvVideoCoverView;
    private View releaseTimeView;
    private View cancelBtnView;
    private View releaseBtnView;
    private View closeView;
    private View playBtnView;

    @UiThread
    public AddDynamicActivity_ViewBinding(AddDynamicActivity target) {
        // Uses the window's decor view as the root, so every bound id must exist somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDynamicActivity_ViewBinding(final AddDynamicActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or of the wrong type. The quoted
        // description names the field in that error.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.sdv_video_cover, "field 'sdvVideoCover' and method 'onViewClicked'");
        // The view is looked up once and then cast, because the same instance is both stored in
        // the field and given a listener.
        target.sdvVideoCover = Utils.castView(view, R.id.sdv_video_cover, "field 'sdvVideoCover'", SimpleDraweeView.class);
        sdvVideoCoverView = view;
        // Every clickable view forwards to the same onViewClicked, so the activity must tell them
        // apart by view id. The debouncing listener drops repeated clicks that arrive in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_release_time, "field 'tvReleaseTime' and method 'onViewClicked'");
        target.tvReleaseTime = Utils.castView(view, R.id.tv_release_time, "field 'tvReleaseTime'", TextView.class);
        releaseTimeView = view;
        // Same routing as the cover: the release time label also calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_cancel_btn, "field 'tvCancelBtn' and method 'onViewClicked'");
        target.tvCancelBtn = Utils.castView(view, R.id.tv_cancel_btn, "field 'tvCancelBtn'", TextView.class);
        cancelBtnView = view;
        // The cancel button also routes to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_release_btn, "field 'tvReleaseBtn' and method 'onViewClicked'");
        target.tvReleaseBtn = Utils.castView(view, R.id.tv_release_btn, "field 'tvReleaseBtn'", TextView.class);
        releaseBtnView = view;
        // The release button also routes to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        // The close icon also routes to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_play_btn, "field 'ivPlayBtn' and method 'onViewClicked'");
        target.ivPlayBtn = Utils.castView(view, R.id.iv_play_btn, "field 'ivPlayBtn'", ImageView.class);
        playBtnView = view;
        // The play button also routes to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copy to a local before clearing, so the fields below can still be reset. A second call
        // finds null and throws.
        AddDynamicActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's fields keeps it from holding views after the layout is gone.
        target.etInput = null;
        target.sdvVideoCover = null;
        target.tvReleaseTime = null;
        target.tvCancelBtn = null;
        target.tvReleaseBtn = null;
        target.ivClose = null;
        target.ivPlayBtn = null;

        // Each anonymous listener captures the activity, so removing it breaks that reference from
        // the view tree.
        sdvVideoCoverView.setOnClickListener(null);
        sdvVideoCoverView = null;
        releaseTimeView.setOnClickListener(null);
        releaseTimeView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        releaseBtnView.setOnClickListener(null);
        releaseBtnView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        playBtnView.setOnClickListener(null);
        playBtnView = null;
    }
}
