/*
 * Connects KtbOralActivity's seven view fields to the views of its window. It routes clicks on the
 * idle image, the recording image and the quit label into onViewClicked. unbind reverses this by
 * clearing the fields and listeners, and a second call throws.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;

public class KtbOralActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeat call is detected.
     */
    private KtbOralActivity target;
    /**
     * Kept so unbind can remove the click listener from each clickable view after the target's
     * fields are cleared.
     */
    private View viewIvRecording;
    private View viewIvNormal;
    private View viewTvQuite;

    @UiThread
    public KtbOralActivity_ViewBinding(KtbOralActivity target) {
        // Without an explicit root, views are searched in the activity's decor view, so the
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KtbOralActivity_ViewBinding(final KtbOralActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails at bind time if the id is absent or the view has another type.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_recording, "field 'ivRecording' and method 'onViewClicked'");
        target.ivRecording = Utils.castView(view, R.id.iv_recording, "field 'ivRecording'", SimpleDraweeView.class);
        viewIvRecording = view;
        // ButterKnife's debouncing listener ignores a click that comes too soon after another,
        // which helps keep a double tap from starting and stopping a recording at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_normal, "field 'ivNormal' and method 'onViewClicked'");
        target.ivNormal = Utils.castView(view, R.id.iv_normal, "field 'ivNormal'", SimpleDraweeView.class);
        viewIvNormal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBottomHint = Utils.findRequiredViewAsType(source, R.id.tv_bottom_hint, "field 'tvBottomHint'", TextView.class);
        target.tvTopHint = Utils.findRequiredViewAsType(source, R.id.tv_top_hint, "field 'tvTopHint'", TextView.class);
        // tvReRecord gets no listener here; KtbOralActivity attaches and removes its own.
        target.tvReRecord = Utils.findRequiredViewAsType(source, R.id.tv_re_record, "field 'tvReRecord'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_quite, "field 'tvQuite' and method 'onViewClicked'");
        target.tvQuite = Utils.castView(view, R.id.tv_quite, "field 'tvQuite'", TextView.class);
        viewTvQuite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KtbOralActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvContent = null;
        target.ivRecording = null;
        target.ivNormal = null;
        target.tvBottomHint = null;
        target.tvTopHint = null;
        target.tvReRecord = null;
        target.tvQuite = null;
        // Listeners are removed through the stored views, since the target's fields are already
        // null.
        viewIvRecording.setOnClickListener(null);
        viewIvRecording = null;
        viewIvNormal.setOnClickListener(null);
        viewIvNormal = null;
        viewTvQuite.setOnClickListener(null);
        viewTvQuite = null;
    }
}
