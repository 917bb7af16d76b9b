/*
 * Binds the five display views of `LiveOverInfoActivity` by id and routes clicks on the
 * back-to-rest button to its `onViewClicked`. `unbind` clears those fields and the listener. Only
 * the button is kept in a local field, since it is the one view whose listener must later be
 * removed.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class LiveOverInfoActivity_ViewBinding implements Unbinder {
    private LiveOverInfoActivity target;
    private View backToRestView;

    @UiThread
    public LiveOverInfoActivity_ViewBinding(LiveOverInfoActivity target) {
        // Searches from the decor view, which holds the layout set just before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveOverInfoActivity_ViewBinding(final LiveOverInfoActivity target, View source) {
        this.target = target;

        target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
        target.tvNewFansCount = Utils.findRequiredViewAsType(source, R.id.tv_new_fans_count, "field 'tvNewFansCount'", TextView.class);
        target.tvVisitorCount = Utils.findRequiredViewAsType(source, R.id.tv_visitor_count, "field 'tvVisitorCount'", TextView.class);
        target.tvPraiseCount = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tvPraiseCount'", TextView.class);
        target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
        View view;
        // Looked up only for its click listener; the activity has no field for this button, so the
        // error text names just the method.
        view = Utils.findRequiredView(source, R.id.tv_btn_back_to_rest, "method 'onViewClicked'");
        backToRestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        LiveOverInfoActivity target = this.target;
        // Throws if called twice, as the bindings are already gone.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears the activity's view fields so they no longer point at the layout after unbinding.
        target.sdvAvatar = null;
        target.tvNewFansCount = null;
        target.tvVisitorCount = null;
        target.tvPraiseCount = null;
        target.tvLiveTime = null;

        // Detaches the listener so a later click cannot reach the activity.
        backToRestView.setOnClickListener(null);
        backToRestView = null;

    }
}
